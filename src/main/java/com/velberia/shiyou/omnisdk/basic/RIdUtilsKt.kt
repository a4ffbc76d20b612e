/*
 * Gives the RIdUtils lookups an extension form on String, so a resource name can be written as the
 * receiver, for example "title".getString(context), and forwards each call unchanged.
 * @file:JvmName keeps the Java-facing class name fixed at RIdUtilsKt. getErrorString builds on
 * these lookups to turn a numeric error code into a localized message through a naming convention.
 */
@file:JvmName("RIdUtilsKt")

package com.velberia.shiyou.omnisdk.basic

import android.annotation.SuppressLint
import android.content.Context
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

/**
 * Each wrapper passes this String as the resource name, so missing names behave exactly as in
 * RIdUtils: ids come back 0 and value lookups throw.
 */
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getAnimId(context: Context)
        = RIdUtils.getAnimId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getColor(context: Context)
        = RIdUtils.getColor(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getColorId(context: Context)
        = RIdUtils.getColorId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getDimen(context: Context)
        = RIdUtils.getDimen(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getDimenId(context: Context)
        = RIdUtils.getDimenId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getDrawable(context: Context)
        = RIdUtils.getDrawable(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getDrawableId(context: Context)
        = RIdUtils.getDrawableId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getId(context: Context)
        = RIdUtils.getId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getInt(context: Context)
        = RIdUtils.getInt(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getLayoutId(context: Context)
        = RIdUtils.getLayoutId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getString(context: Context)
        = RIdUtils.getString(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getStringId(context: Context)
        = RIdUtils.getStringId(context, this);
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun String.getStyleId(context: Context)
        = RIdUtils.getStyleId(context, this);

/**
 * Reads the string resource named prefix_code; for example errorNamePrefix "pay_error" and code
 * 404 look up "pay_error_404".
 */
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal fun getErrorString(code: Int, errorNamePrefix: String): String {
    var msg = "";
    try {
        // DiscouragedApi is the lint warning for name-based lookups through
        // Resources.getIdentifier, which this call reaches through RIdUtils.
        @SuppressLint("DiscouragedApi")
        val errMsg = "${errorNamePrefix}_$code".getString(ApplicationContextProvider.autoContext!!);
        msg = errMsg;
    } catch (e: Exception) {
        if (DEBUG_MODE)
            e.printStackTrace();
    } catch (e: Error) {
        if (DEBUG_MODE)
            e.printStackTrace();
    }
    // An empty string means the lookup failed, whether from a missing resource, a null context or
    // a caught Error.
    return msg;
}
