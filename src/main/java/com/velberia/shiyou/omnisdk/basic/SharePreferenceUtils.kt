package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.content.SharedPreferences
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME

/**
 * A null context falls back to [ApplicationContextProvider.autoContext]; with neither, reads give
 * the default and writes are dropped.
 */
object SharePreferenceUtils {
    private val DEFAULT_FILE_NAME = "pre__${SDK_NAME}"

    private fun preferences(context: Context?, filename: String): SharedPreferences? =
        (context ?: ApplicationContextProvider.autoContext)
            ?.getSharedPreferences(filename, Context.MODE_PRIVATE)

    private fun edit(context: Context?, filename: String, block: SharedPreferences.Editor.() -> Unit) {
        preferences(context, filename)?.edit()?.apply(block)?.apply()
    }

    fun getString(key: String, default: String, context: Context? = null, filename: String = DEFAULT_FILE_NAME): String =
        preferences(context, filename)?.getString(key, default) ?: default

    fun putString(key: String, value: String, context: Context? = null, filename: String = DEFAULT_FILE_NAME) =
        edit(context, filename) { putString(key, value) }

    fun getBoolean(key: String, default: Boolean, context: Context? = null, filename: String = DEFAULT_FILE_NAME): Boolean =
        preferences(context, filename)?.getBoolean(key, default) ?: default

    fun putBoolean(key: String, value: Boolean, context: Context? = null, filename: String = DEFAULT_FILE_NAME) =
        edit(context, filename) { putBoolean(key, value) }

    fun getInt(key: String, default: Int, context: Context? = null, filename: String = DEFAULT_FILE_NAME): Int =
        preferences(context, filename)?.getInt(key, default) ?: default

    fun putInt(key: String, value: Int, context: Context? = null, filename: String = DEFAULT_FILE_NAME) =
        edit(context, filename) { putInt(key, value) }

    fun getStringSet(key: String, default: Set<String>, context: Context? = null, filename: String = DEFAULT_FILE_NAME): Set<String>? =
        preferences(context, filename)?.getStringSet(key, default) ?: default

    fun putStringSet(key: String, value: Set<String>, context: Context? = null, filename: String = DEFAULT_FILE_NAME) =
        edit(context, filename) { putStringSet(key, value) }
}

/**
 * The consent flag that the privacy dialog stores (key "agreeOmniPrivacy" in the default file).
 */
fun isAgreePrivacy(context: Context?): Boolean =
    SharePreferenceUtils.getBoolean("agreeOmniPrivacy", false, context)
