/*
 * Produces and converts Bitmaps: screenshots of an Activity's window, images decoded from local
 * files or fetched by URL, and PNG entries written into MediaStore. The screenshot flow picks
 * PixelCopy on Android 8.0 and above, which answers asynchronously on the main looper, and
 * otherwise falls back to the private drawing-cache overload. That flow stays open after emitting,
 * so callers take one value, as Activity.screenshot does with first(). The toUri path inserts a
 * MediaStore row first, then writes the PNG into it, then on Android 10 and above clears the
 * pending flag.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.PixelCopy
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.fetchImage
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import okio.buffer
import okio.source

/**
 * 截屏工具类.
 */
object ImageUtils {
    /**
     * Every log call prefixes this with "OmniSDK=> ".
     */
    private const val TAG = "ImageUtils# "

    /**
     * 回收 [bitmap]
     */
    fun recycleBitmap(bitmap: Bitmap?) {
        bitmap ?: return

        // A bitmap that is already recycled is skipped, and any exception from recycle is
        // swallowed.
        if (!bitmap.isRecycled) {
            try {
                bitmap.recycle()
            } catch (ex: Exception) {
                if (DEBUG_MODE) ex.printStackTrace()
            }
        }
    }

    /**
     * [Activity.getWindow] decorView 截屏
     *
     * 在主线程调用
     *
     * @param activity 进行截屏的目标 [Activity]
     * @param config 设置 BitMap 的格式
     */
    fun screenshot(activity: Activity, config: Bitmap.Config = Bitmap.Config.ARGB_8888) = callbackFlow {
        // When this check fails the flow emits null and closes at once, so a first() collector
        // still gets a value and never waits forever.
        if (!activity.checkNotNull()) {
            trySend(null)
            // Closing before returning lets the callbackFlow block end without reaching
            // awaitClose.
            close()
            return@callbackFlow
        }

        val window = activity.window
        val decorView = window.decorView
        // The source rectangle is the whole decorView at its current size, so the target bitmap
        // has exactly the view's width and height.
        val rect = Rect(0, 0, decorView.width, decorView.height)

        // Android 8.0之前使用[decorView.drawingCache]
        if (PlatformUtils.is26OrHigher()) {
            val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), config)
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "screenshot PixelCopy bitmap $bitmap")
            }

            // The Handler on the main looper makes the result callback run on the main thread,
            // where it pushes the filled bitmap, or null on any non-SUCCESS code, into the
            // channel.
            PixelCopy.request(window, rect, bitmap, { copyResult ->
                val isSuccess = copyResult == PixelCopy.SUCCESS
                if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "screenshot PixelCopy copyResult isSuccess $isSuccess")
                if (isSuccess) {
                    trySend(bitmap)
                } else {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "screenshot PixelCopy copyResult onFailure $copyResult")
                    trySend(null)
                }
            }, Handler(Looper.getMainLooper()))
        } else {
            // This calls the private one-argument overload, so the config parameter has no effect
            // on this branch.
            val bitmap = screenshot(activity)
            if (bitmap != null) {
                trySend(bitmap)
            } else {
                trySend(null)
            }
        }

        // Keeps the producer alive until the collector cancels, because the PixelCopy result can
        // arrive after this block has finished.
        awaitClose { close() }
    }

    /**
     * 将 [imageFile] 转为 [Bitmap].
     *
     * [imageFile] 必须为图片文件.
     */
    fun toBitmap(imageFile: File): Bitmap? {
        // An invalid file returns null without opening a stream.
        if (!FileUtils.isFileValid(imageFile)) {
            if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "File is no valid")
            return null
        }

        // The value stays null when decoding throws or the data is not a decodable image, so both
        // cases look the same to callers.
        var bitmap: Bitmap? = null
        try {
            val bufferedSource = imageFile.source().buffer()
            bitmap = BitmapFactory.decodeStream(bufferedSource.inputStream())
            // The source is closed only after decodeStream has read it.
            FileUtils.close(bufferedSource)
        } catch (ioException: IOException) {
            if (DEBUG_MODE) ioException.printStackTrace()
        } catch (exception: Exception) {
            if (DEBUG_MODE) exception.printStackTrace()
        }

        return bitmap
    }

    /**
     * 将本地图片的 [imagePath] 转为 [Bitmap].
     */
    fun toBitmapByLocal(imagePath: String) = toBitmap(File(imagePath))

    /**
     * 将 [Bitmap] 转为 [Uri] 存储到设备
     */
    fun toUri(context: Context, bitmap: Bitmap, title: String = System.currentTimeMillis().toString()): Uri? {
        val currentTimeMillis = System.currentTimeMillis()
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, title)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // MediaStore date columns take seconds, hence the division by 1000.
            put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000)
            if (PlatformUtils.is29OrHigher()) {
                // One day is 86,400,000 ms, so a timestamp of 1,700,000,000,000 ms gives an expiry
                // of 1,700,086,400 s.
                val oneDay = 24 * 60 * 60 * 1000L
                val retainTime = currentTimeMillis + oneDay
                put(MediaStore.MediaColumns.DATE_EXPIRES, retainTime / 1000)
                // The pending flag hides the row from other apps until the bitmap has been written
                // and the flag is cleared below.
                put(MediaStore.MediaColumns.IS_PENDING, true)
                if (DEBUG_MODE) Log.i("OmniSDK=> $TAG", "Version-Q")
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        try {
            // A null insert result makes uri!! throw a NullPointerException, which the general
            // Exception branch catches, so the method then returns null.
            resolver.openOutputStream(uri!!)?.use { outputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "Failed to compress")
                    // The empty row is removed, so a failed compress leaves no blank entry in the
                    // gallery.
                    resolver.delete(uri, null, null)
                    return null
                }
            }

            // Clearing the values means the update only changes IS_PENDING and does not rewrite
            // the other columns.
            values.clear()
            if (PlatformUtils.is29OrHigher()) {
                values.put(MediaStore.MediaColumns.IS_PENDING, false)
                resolver.update(uri, values, null, null)
            }
        } catch (ioException: IOException) {
            resolver.delete(uri!!, null, null)
            if (DEBUG_MODE) ioException.printStackTrace()
        } catch (exception: Exception) {
            if (DEBUG_MODE) exception.printStackTrace()
        }

        return uri
    }

    /**
     * [Activity.getWindow] decorView 截屏
     *
     * 在主线程调用
     */
    private fun screenshot(activity: Activity): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val decorView = activity.window.decorView
            // Enabling and building the drawing cache renders the view into a bitmap that is read
            // below.
            decorView.isDrawingCacheEnabled = true
            decorView.buildDrawingCache()
            val drawingCache = decorView.drawingCache ?: return bitmap
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            val display = activity.windowManager.defaultDisplay
            // The crop starts below the visible frame's top: with frame.top 60 on a 1080×2340
            // display, the copy begins at y=60 and is 1080×2280.
            bitmap = Bitmap.createBitmap(drawingCache, 0, frame.top, display.width, display.height - frame.top)

            if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "screenshot bitmap isNull ${bitmap == null}")
            // The cache is disabled and destroyed after the copy, because the new bitmap keeps its
            // own pixels.
            decorView.isDrawingCacheEnabled = false
            decorView.destroyDrawingCache()
        } catch (ex: Exception) {
            if (DEBUG_MODE) ex.printStackTrace()
        }

        return bitmap
    }

    /**
     * 根据网络图片的 [imageUrl] 加载 [Bitmap]
     *
     * 内部会主动切换到 [Dispatchers.IO] 主动拉取图片, 所以请在协程调用以免造成阻塞
     */
    suspend fun toBitmap(imageUrl: String): Bitmap? {
        // A new HttpClient is made on each call, and fetchImage's result is returned unchanged.
        val httpClient = HttpClient()
        return httpClient.fetchImage(imageUrl)
    }
}

/**
 * [Activity] 扩展: [Activity] 截屏(挂起函数)
 */
suspend fun Activity.screenshot() = ImageUtils.screenshot(this).first()

/**
 * [File] 扩展: 将 [File] 转为 [Bitmap]
 */
fun File.toBitmap() = ImageUtils.toBitmap(this)

/**
 * [String] 扩展: 将 [String] 转为 [Bitmap]
 *
 * 注意: [String] 是本地文件路径
 */
fun String.toBitmapByLocal() = ImageUtils.toBitmapByLocal(this)

/**
 * [Uri] 扩展: [Uri] 转为 [File]
 *
 * @throws [IllegalArgumentException] Uri 为空或不合法时抛出此异常
 */
fun Uri.toFile(): File {
    require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks 'file' scheme: $this" }
    return File(requireNotNull(path) { "Uri path is null: $this" })
}

/**
 * [File] 扩展: [File] 转为 [Uri]
 *
 * 在 Android N 中, [FileProvider] 被用来提供一个 [Uri] 给一个 [File]. [Uri.fromFile] 无法跨进程，因为它无法授予文件访问权限.
 */
fun File.toUri() = Uri.fromFile(this)

/**
 * [String] 扩展: 请求网络图片并转为 [Bitmap]
 */
suspend fun String.toBitmap() = ImageUtils.toBitmap(this)

/**
 * [String] 转为 [Uri]
 */
fun String.toUri() = Uri.parse(this)

/**
 * [Bitmap] 扩展: 将 [Bitmap] 转为 [Uri] 存储到设备
 */
fun Bitmap.toUri(context: Context, title: String = System.currentTimeMillis().toString()) =
    ImageUtils.toUri(context, this, title)
