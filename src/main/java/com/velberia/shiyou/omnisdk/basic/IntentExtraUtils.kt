package com.velberia.shiyou.omnisdk.basic

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.io.Serializable

/**
 * 安全读取 [Intent] 中的 Boolean 字段扩展
 */
fun Intent.getSafeBooleanExtra(name: String, def: Boolean = false): Boolean = try {
    // Reading any extra unparcels the whole extras bundle. Malformed or unknown extras can throw
    // here, and the default is returned instead.
    getBooleanExtra(name, def)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    def
}

/**
 * 安全读取 [Intent] 中的 Bundle 字段扩展
 */
fun Intent.getSafeBundleExtra(name: String): Bundle? = try {
    // The result is null both when the key is missing and when reading fails.
    getBundleExtra(name)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    null
}

/**
 * 安全读取 [Intent] 中的 Float 字段扩展
 */
fun Intent.getSafeFloatExtra(name: String, def: Float = 0F): Float = try {
    getFloatExtra(name, def)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    def
}

/**
 * 安全读取 [Intent] 中的 Int 字段扩展
 */
fun Intent.getSafeIntExtra(name: String, def: Int = 0): Int = try {
    getIntExtra(name, def)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    def
}

/**
 * 安全读取 [Intent] 中的 Long 字段扩展
 */
fun Intent.getSafeLongExtra(name: String, def: Long = 0L): Long = try {
    getLongExtra(name, def)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    def
}

/**
 * 安全读取 [Intent] 中的 Parcelable 字段扩展
 */
@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Intent.getSafeParcelableExtra(name: String): T? = try {
    // Any exception while unparcelling gives null rather than a crash.
    getParcelableExtra<T>(name)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    null
}

/**
 * 安全读取 [Intent] 中的 Serializable 字段扩展
 */
fun Intent.getSafeSerializableExtra(name: String) : Serializable? = try {
    getSerializableExtra(name)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    null
}

/**
 * 安全读取 [Intent] 中的 String 字段扩展
 */
fun Intent.getSafeStringExtra(name: String, defaultValue: String = ""): String = try {
    // A missing key and a stored null both become defaultValue.
    getStringExtra(name) ?: defaultValue
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    defaultValue
}
