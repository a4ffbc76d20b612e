/*
 * Adds preference-backed getters and setters to SharePreferenceUtils for the privacy flags, the
 * privacy HTML, the CPS channel, the OAID and an asset-copy marker, each keyed by a private
 * constant at the bottom. The CPS channel is also held in a file-level variable, so reads stop
 * hitting preferences once it is non-empty. omniUserAgent builds a User-Agent string from SDK,
 * app, channel and device data. getProjectFile points at project_config.json in the app's files
 * directory.
 */
package com.velberia.shiyou.omnisdk.core

import android.content.Context
import android.os.Build
import android.util.Log

import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

import java.io.File

//===================扩展函数===================

/**
 *  获取agreeOmniPrivacy值
 */
fun SharePreferenceUtils.isShowedPrivacyAgreement(context: Context) =
    SharePreferenceUtils.getBoolean(OMNI_AGREE_PRIVACY, false, context)

/**
 * 设置agreeOmniPrivacy值
 */
fun SharePreferenceUtils.setShowPrivacyAgreement(context: Context, agree: Boolean) =
    SharePreferenceUtils.putBoolean(OMNI_AGREE_PRIVACY, agree, context)

/**
 *  获取cps渠道
 */
fun SharePreferenceUtils.getCpsOriginal(context: Context): String {
    // When the cache is empty the value is loaded from preferences; if the stored value is also
    // empty, the cache stays empty and later calls read preferences again.
    if (mCpsChannel.isEmpty()) {
        mCpsChannel = getString(OMNI_CPS_ORIGINAL, "", context)
    }
    if (DEBUG_MODE) {
        Log.d("OmniSDK=> " + "SharePreferenceUtils", "getCpsOriginal mCpsChannel:${mCpsChannel}")
    }
    return mCpsChannel
}

/**
 *  设置cps渠道
 */
fun SharePreferenceUtils.setCpsOriginal(context: Context, cps: String) {
    // Only a non-empty value replaces the cache; the preference is written either way.
    if (cps.isNotEmpty()) {
        mCpsChannel = cps
    }
    putString(OMNI_CPS_ORIGINAL, cps, context)
}

/**
 *  获取隐私协议内容
 */
fun SharePreferenceUtils.getOmniPrivacyContent(context: Context): String {
    return getString(OMNI_PRIVACY_CONTENT, "", context)
}

/**
 *  设置隐私协议内容
 */
fun SharePreferenceUtils.setOmniPrivacyContent(context: Context, html: String) {
    return putString(OMNI_PRIVACY_CONTENT, html, context)
}

/**
 *  getOaId
 */
fun SharePreferenceUtils.getOAId(context: Context): String {
    return getString(OAID, "", context)
}

/**
 *  setOaId
 */
fun SharePreferenceUtils.setOAId(context: Context, oaid: String) {
    putString(OAID, oaid, context)
}

val omniUserAgent: String get() {
    // Requires ApplicationContextProvider to already hold a context; a null there throws on this
    // line.
    val context: Context = ApplicationContextProvider.autoContext!!
    // Produces "omni-sdk-android/<SDK_VERSION> (<app id>) app/<package>/<version name> (<channel>)
    // os/android/<release> (<brand>; <model>)".
    return ("omni-sdk-android/" + SDK_VERSION +
            " (" + SDKInfo.getOmniAppId() + ")" +
            " app/" + context.packageName +
            "/" + AppUtils.getAppVersionName(context) +
            " (" + SDKInfo.getOmniChannelName() + ")" +
            " os/android/" + Build.VERSION.RELEASE +
            " (" + Build.BRAND + "; " + Build.MODEL + ")")
}

/**
 * 获取file复制标签
 */
fun SharePreferenceUtils.getCopyAssetsToFiles(context: Context,): String {
    // Returns an empty string when no marker has been stored yet.
    return getString(copyAssetsToFiles, "", context)
}

/**
 * 设置file复制标签
 */
fun SharePreferenceUtils.setCopyAssetsToFiles(context: Context, appVersion: String) {
    // Stores the given app version as the marker, so a caller can compare it with the current
    // version.
    putString(copyAssetsToFiles, appVersion, context)
}

/**
 * 获取隐私协议展示标志
 */
fun SharePreferenceUtils.hasOmniPrivacy(context: Context) =
    getBoolean(HAS_OMNI_PRIVACY, false, context)

/**
 * 设置隐私协议展示标志：showed 已展示,not 还没展示
 */
fun SharePreferenceUtils.setHasOmniPrivacy(context: Context, showed: Boolean) =
    putBoolean(HAS_OMNI_PRIVACY, showed, context)

fun getProjectFile(context: Context): File {
    // Only builds the path under filesDir; the file is neither created nor checked for existence.
    val projectFile: String = context.filesDir.toString() + "/project_config.json"
    return File(projectFile)
}

//=====数据定义=====
/**
 * 用来缓存cps渠道
 */
private var mCpsChannel = ""

/**
 * file复制标签
 */
private const val copyAssetsToFiles = "copyAssetsToFiles"

/**
 * 隐私协议展示标志
 */
private const val HAS_OMNI_PRIVACY = "has_omni_privacy"
/**
 * These strings are the stored preference keys, so renaming one stops existing saved values from
 * being read.
 */
private const val OMNI_PRIVACY_CONTENT = "omni_privacy_content"
private const val OMNI_CPS_ORIGINAL = "omni_cps_original"
private const val OMNI_AGREE_PRIVACY = "agreeOmniPrivacy"
private const val OAID = "oaid"
