/*
 * Wraps Gson parsing and serialization, plus conversion of an image URL to a Uri, behind entry
 * points that are mostly @JvmStatic for Java callers. Each parser builds a fresh Gson and returns
 * null on any exception, printing the stack trace only when DEBUG_MODE is set. Key lookup,
 * serialization and map conversion delegate to extension functions from the basic package. The
 * image helpers turn the URL into a bitmap on the IO dispatcher and then into a Uri with the given
 * context, either suspending or blocking the caller.
 */
package com.velberia.shiyou.omnisdk.api.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.api.entity.UserInfo
import com.velberia.shiyou.omnisdk.basic.getValue as jsonGetValue
import com.velberia.shiyou.omnisdk.basic.toJson as jsonToJson
import com.velberia.shiyou.omnisdk.basic.toMap as jsonToMap
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toUri
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object OmniUtils {

    @JvmStatic
    fun <T> fromJson(jsonString: String, clazz: Class<T>): T? {
        // Both catch branches behave the same, so a caller gets null for malformed JSON and for
        // any other failure alike and cannot tell them apart.
        return try {
            val gson = Gson()
            gson.fromJson(jsonString, clazz)
        } catch (e: JsonSyntaxException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Exception) {
            // 其他可能的异常，开发环境下打印堆栈信息，正式环境下不打印
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    @JvmStatic
    fun getValue(jsonString: String, key: String, defaultValue: Any): Any {
        return jsonString.jsonGetValue(key, defaultValue)
    }

    @JvmStatic
    fun <T> fromJson(jsonString: String): List<T>? {
        return try {
            val gson = Gson()
            val listType = object : TypeToken<List<T>>() {}.type
            gson.fromJson<List<T>>(jsonString, listType)
        } catch (e: JsonSyntaxException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Exception) {
            // 其他可能的异常，开发环境下打印堆栈信息，正式环境下不打印
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * Because T is reified, the anonymous TypeToken captures the caller's full type, e.g.
     * inlineFromJson<List<UserInfo>>(s) builds UserInfo elements; being reified and inline, it
     * cannot be called from Java.
     */
    inline fun <reified T> inlineFromJson(jsonString: String): T? {
        return try {
            val gson = Gson()
            // 使用 TypeToken 保留泛型信息
            val listType = object : TypeToken<T>() {}.type
            gson.fromJson<T>(jsonString, listType)
        } catch (e: JsonSyntaxException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Exception) {
            // 其他可能的异常，开发环境下打印堆栈信息，正式环境下不打印
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    @JvmStatic
    fun parseUserInfo(userJson: String): UserInfo? {
        return try {
            val gson = Gson()
            // A null produced by Gson itself passes straight through, the same as a caught
            // failure.
            gson.fromJson(userJson, object : TypeToken<UserInfo>() {}.type)
        } catch (e: JsonSyntaxException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Exception) {
            // 其他可能的异常，开发环境下打印堆栈信息，正式环境下不打印
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * 转换为 JSON 字符串
     * @param dataClass 你要转换的类：例子（UserInfo()）
     * @return JSON 字符串
     */
    @JvmStatic
    fun toJson(dataClass: Any): String {
        return dataClass.jsonToJson()
    }

    @JvmStatic
    fun toMap(jsonString: String): Map<String, Any> {
        // A null from the extension becomes an empty map, so callers never receive null.
        return jsonString.jsonToMap() ?: emptyMap()
    }

    suspend fun getImageUri(context: Context, imageUrl: String): Uri? {
        return withContext(Dispatchers.IO) {
            // When toBitmap yields null, toUri is skipped and the result is null.
            imageUrl.toBitmap()?.let {
                it.toUri(context)
            }
        }
    }

    fun getImageUriSync(context: Context, imageUrl: String): Uri? {
        // runBlocking holds the calling thread until the IO work finishes, so a main-thread call
        // stalls for the whole conversion.
        return runBlocking {
            withContext(Dispatchers.IO) {
                imageUrl.toBitmap()?.let {
                    it.toUri(context)
                }
            }
        }
    }

}
