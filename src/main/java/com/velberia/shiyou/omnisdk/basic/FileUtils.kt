/*
 * Wraps common file and asset I/O for the SDK in one object, mostly built on okio sources and
 * sinks. Before any write or copy, the destination goes through validCanWrite, which creates a
 * missing file. Before reading a File, the source goes through isFileValid, which rejects missing,
 * empty or unreadable files. Most failures end in a silent return, an empty String or an empty
 * Properties rather than an exception. Only the okioWriteAll-based copies and asset opening let
 * IOException reach the caller. The String-path overloads reject empty paths and then delegate to
 * the File overloads. Logs and stack traces appear only when DEBUG_MODE is set.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import okio.use
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Properties

/**
 * 文件 综合 工具类
 * 优先考虑使用 okio 实现简单的文件操作
 */
object FileUtils {
    /**
     * Every log call prefixes this with "OmniSDK=> ", so all entries share one searchable tag.
     */
    private const val TAG = "FileUtils# "

    /**
     * 写入操作，并自动关闭流
     */
    private fun okioWriteAll(source: BufferedSource, sink: BufferedSink) {
        // Both use blocks close source and sink even if writeAll throws. An IOException is printed
        // in DEBUG_MODE and rethrown to callers of the copy and write methods. Other exceptions
        // are only printed in DEBUG_MODE.
        source.use {
            sink.use {
                try {
                    // writeAll keeps reading from source until it is exhausted, so the whole
                    // remaining input is copied in one call.
                    sink.writeAll(source)
                    sink.flush()
                    // These explicit closes run inside the use blocks, which close both objects
                    // once more on exit.
                    close(source)
                    close(sink)
                } catch (e: IOException) {
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    throw e
                } catch (e: Exception) {
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * validCanWrite: 检测文件 是否有效，不存在则 创建
     *
     * @return boolean
     */
    private fun validCanWrite(file: File): Boolean {
        if (!file.exists()) {
            try {
                return file.createNewFile()
            } catch (e: IOException) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
        return file.isFile && file.canWrite()
    }

    /**
     * 关闭 输入流（可读），关闭输出流
     */
    @Deprecated("请使用 okio 实现一个数据流操作方法")
    fun close(closeable: Closeable?) {
        try {
            if (closeable != null) {
                closeable.close()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } finally {
            try {
                closeable?.close()
            } catch (e: Exception) {
                // 再次关闭时的异常忽略
            }
        }
    }

    /**
     * 读取 assets 资源文件，并写入目标路径
     *
     * @param context
     * @param assetFileName 文件路径
     * @param destFile      目标文件
     */
    @Throws(IOException::class)
    fun copyAssetsFile(context: Context, assetFileName: String, destFile: File) {
        if (TextUtils.isEmpty(assetFileName)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "String is empty")
            }
            return
        }
        if (!validCanWrite(destFile)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "File is no valid or can not write")
            }
            return
        }
        val inputStream: InputStream = context.assets.open(assetFileName)
        copyFile(inputStream, destFile)
    }

    /**
     * 拷贝文件到目标文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     */
    @Throws(FileNotFoundException::class)
    fun copyFile(srcFile: File, destFile: File) {
        if (!isFileValid(srcFile)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "File is no valid")
            }
            return
        }
        if (!validCanWrite(destFile)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "File is no valid or can not write")
            }
            return
        }
        okioWriteAll(srcFile.source().buffer(), destFile.sink().buffer())
    }

    /**
     * 删除文件 文件夹 包括文件夹下文件
     *
     * @param path
     */
    fun deleteFileOrDir(path: String) {
        if (TextUtils.isEmpty(path)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "String is empty")
            }
            return
        }
        deleteFileOrDir(File(path))
    }

    /**
     * 文件是否存在
     *
     * @param path
     * @return
     */
    fun isExists(path: String): Boolean {
        return !TextUtils.isEmpty(path) && File(path).exists()
    }

    /**
     * 是否是完整的文件
     *
     * @param path
     * @return
     */
    fun isFileValid(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        return isFileValid(File(path))
    }

    /**
     * 创建目录
     * 不存在则创建，存在 不做操作
     *
     * @param path
     * @return true 创建成功
     */
    fun mkdirs(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "String is empty")
            }
            return false
        }
        return mkdirs(File(path))
    }

    /**
     * 读取文件信息
     *
     * @param file
     */
    fun readFile(file: File): String {
        var result = ""
        if (!isFileValid(file)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "File is no valid")
            }
            return ""
        }
        var bufferedSource: BufferedSource? = null
        try {
            bufferedSource = file.source().buffer()
            result = bufferedSource.use { it.readUtf8() }
            close(bufferedSource)
        } catch (e: IOException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 读取assets 资源文件
     *
     * @param context 上下文
     * @param assetFileName asset 文件名
     * @return
     */
    fun readFileFromAssets(context: Context, assetFileName: String): String {
        var result: String = ""
        if (!checkNotNull(context, true)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "context can't be null.")
            }
            return ""
        }
        if (TextUtils.isEmpty(assetFileName)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "String is empty")
            }
            return ""
        }
        try {
            val inputStream: InputStream = context.assets.open(assetFileName)
            val bufferedSource: BufferedSource = inputStream.source().buffer()
            result = bufferedSource.use { it.readUtf8() }
            close(bufferedSource)
        } catch (e: IOException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 读取properties文件信息
     *
     * @param context       上下文
     * @param assetFileName assets中以.properties结尾的文件路径
     * @return 返回properties对象，发现有异常时，返回空的Properties对象
     */
    fun readPropertiesFromAssets(context: Context, assetFileName: String): Properties {
        if (!checkNotNull(context, true)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "context can't be null.")
            }
            return Properties()
        }
        if (TextUtils.isEmpty(assetFileName)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "Asset file name can't be null ")
            }
            return Properties()
        }
        var props = Properties()
        try {
            context.assets.open(assetFileName).use { props.load(it) }
        } catch (e: IOException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return props
    }

    /**
     * 写入字符串数据
     * 文件存在，默认覆盖，append 为 true 时追加
     * 不存在，则创建
     *
     * @param content
     */
    fun writeFile(content: String, destPath: String, append: Boolean = false) {
        if (TextUtils.isEmpty(destPath)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "String is empty")
            }
            return
        }
        writeFile(content, File(destPath), append)
    }

    /**
     * 判断文件是否是一个合法的文件，可进行读取
     *
     * @param file
     * @return
     */
    fun isFileValid(file: File): Boolean {
        return file.exists() && file.isFile && file.length() > 0 && file.canRead()
    }

    /**
     * 删除文件或者是文件夹下所有文件
     *
     * @param file 需要删除的文件
     */
    fun deleteFileOrDir(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                val files: Array<File>? = file.listFiles()
                if (files != null) {
                    for (file1 in files) {
                        deleteFileOrDir(file1)
                    }
                }
            }
            file.delete()
        }
    }

    /**
     * 创建目录
     * 如果路径已存在且不是目录，可选择删除后重新创建
     *
     * @param path   路径
     * @param create 若存在，是否删除，并创建空目录
     * @return true 创建成功
     */
    fun mkdirs(path: File, create: Boolean = false): Boolean {
        if (path.isDirectory) {
            return true
        }
        if (!path.exists()) {
            return path.mkdirs()
        } else {
            return if (create) {
                if (path.delete()) {
                    path.mkdirs()
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    /**
     * 写入文本内容
     *
     * @param content
     * @param destFile
     */
    fun writeFile(content: String, destFile: File, append: Boolean = false) {
        if (TextUtils.isEmpty(content)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "String is empty")
            }
            return
        }
        if (!validCanWrite(destFile)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "File is no valid or can not write")
            }
            return
        }
        val bufferedSink: BufferedSink?
        try {
            bufferedSink = destFile.sink(append).buffer()
            bufferedSink.writeUtf8(content)
            // Closing the buffered sink flushes the buffered bytes to disk. Any error from that
            // flush is caught inside close and only printed.
            close(bufferedSink)
        } catch (e: IOException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 关闭 输入流（可读），关闭输出流
     */
    fun close(source: BufferedSource?) {
        try {
            source?.close()
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } finally {
            try {
                source?.close()
            } catch (e: Exception) {
                // 再次关闭时的异常忽略
            }
        }
    }

    /**
     * 将输入流拷贝到目标文件
     *
     * @param inputStream
     * @param destFile
     */
    @Throws(FileNotFoundException::class)
    fun copyFile(inputStream: InputStream, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "File is no valid or can not write")
            }
            return
        }
        okioWriteAll(inputStream.source().buffer(), destFile.sink(append).buffer())
    }

    /**
     * 读取文件信息
     *
     * @param inputStream
     */
    fun readFile(inputStream: InputStream): String {
        var result: String = ""
        var bufferedSource: BufferedSource? = null
        try {
            bufferedSource = inputStream.source().buffer()
            // Reads until end of stream. Closing the buffered source, on success or failure, also
            // closes inputStream.
            result = bufferedSource.use { it.readUtf8() }
            close(bufferedSource)
        } catch (e: IOException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 关闭 输入流（可读），关闭输出流
     */
    fun close(sink: BufferedSink?) {
        try {
            sink?.close()
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } finally {
            try {
                sink?.close()
            } catch (e: Exception) {
                // 再次关闭时的异常忽略
            }
        }
    }

    /**
     * 写入流数据
     * 文件存在，默认覆盖，append 为 true 时追加
     * 不存在，则创建
     *
     * @param inputStream
     * @param destFile
     */
    @Throws(FileNotFoundException::class)
    fun writeFile(inputStream: InputStream, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "File is no valid or can not write")
            }
            return
        }
        okioWriteAll(inputStream.source().buffer(), destFile.sink(append).buffer())
    }

    /**
     * 写入字节数组
     * 文件存在，默认覆盖，append 为 true 时追加
     * 不存在，则创建
     *
     * @param bytes
     * @param destFile
     */
    fun writeFile(bytes: ByteArray, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "File is no valid or can not write")
            }
            return
        }
        val bufferedSink: BufferedSink?
        try {
            bufferedSink = destFile.sink(append).buffer()
            bufferedSink.write(bytes)
            close(bufferedSink)
        } catch (e: IOException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }
}
