/*
 * Converts between JSON text and Kotlin values with a fresh Gson per call. Strings, files, maps
 * and objects go in, and typed objects, maps, Bundles or single field values come out. Parsing
 * functions print failures only in debug mode. They then return null or the caller's default
 * instead of throwing, so callers must check the result.
 */
package com.velberia.shiyou.omnisdk.basic

import androidx.core.os.bundleOf
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.json.MapDeserializer
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * The reified T is kept in an anonymous TypeToken subclass, so generic targets such as List<Foo>
 * keep their type arguments; malformed text yields null.
 */
inline fun <reified T> String.fromJson(): T? {
    try {
        val gson = Gson()
        return gson.fromJson(this, object : TypeToken<T?>() {}.type)
    } catch (e: JsonParseException) {
        if (DEBUG_MODE) e.printStackTrace()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
    }

    return null
}

inline fun <reified T> String.fromJsonMapType(): Map<String, T>? {
    try {
        val gson = Gson()
        return gson.fromJson(this, object : TypeToken<Map<String?, T?>?>() {}.type)
    } catch (e: JsonParseException) {
        if (DEBUG_MODE) e.printStackTrace()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
    }

    return null
}

/**
 * The runtime type of defaultValue picks the Gson accessor. For example, "{\"n\":5}".getValue("n",
 * 0) returns the Int 5, while getValue("n") returns the String "5".
 */
fun String?.getValue(key: String, defaultValue: Any = ""): Any {
    if (isNullOrEmpty()) return defaultValue
    try {
        // Text that is not a JSON object, or a field the chosen accessor cannot convert, throws
        // and falls through to defaultValue, just as a missing key does.
        val jsonObject = JsonParser.parseString(this).asJsonObject
        if (!jsonObject.isJsonNull && jsonObject.has(key)) {
            return when (defaultValue) {
                is String -> jsonObject[key].asString
                is Int -> jsonObject[key].asInt
                is Long -> jsonObject[key].asLong
                is Float -> jsonObject[key].asFloat
                is Double -> jsonObject[key].asDouble
                is Boolean -> jsonObject[key].asBoolean
                is JsonObject -> jsonObject[key].asJsonObject
                is JsonArray -> jsonObject[key].asJsonArray
                else -> jsonObject[key].asString
            }
        }
    } catch (e: JsonParseException) {
        if (DEBUG_MODE) e.printStackTrace()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
    }

    return defaultValue
}

/**
 * An empty map, or text that toMap cannot parse, yields null rather than an empty Bundle.
 */
fun String.toBundle(): Bundle? {
    val map = toMap()
    if (map.isNullOrEmpty()) return null
    return bundleOf(*map.toList().toTypedArray())
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

fun <T> Map<String, T>.toJsonMapType(): String {
    return Gson().toJson(this)
}

fun Any.toMap(): Map<String, Any>? {
    // A String is taken as JSON itself, so non-JSON text fails to parse and returns null; any
    // other object is serialized first, and only this path registers MapDeserializer.
    val str = if (this is String) this else toJson()
    try {
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val gson = GsonBuilder().registerTypeAdapter(type, MapDeserializer()).create()
        return gson.fromJson(str, type)
    } catch (e: JsonParseException) {
        if (DEBUG_MODE) e.printStackTrace()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
    }

    return null
}

fun Any.toJson(typeOfSrc: Type): String {
    val gson = Gson()
    return gson.toJson(this, typeOfSrc)
}

fun Map<String, Any>.toJson(): String {
    val gson = Gson()
    return gson.toJson(this, this::class.java)
}

fun <T> File.fromJson(classOfT: Class<T>): T? {
    try {
        val gson = Gson()
        // use closes the reader even when parsing throws; a missing file also ends in null.
        return InputStreamReader(FileInputStream(this), Charsets.UTF_8).use { gson.fromJson(it, classOfT) }
    } catch (e: JsonParseException) {
        if (DEBUG_MODE) e.printStackTrace()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
    }

    return null
}
