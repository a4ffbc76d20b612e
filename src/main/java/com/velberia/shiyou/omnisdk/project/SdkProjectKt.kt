@file:JvmName("SdkProjectKt")

package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import com.velberia.shiyou.omnisdk.core.getOmniPrivacyContent
import com.velberia.shiyou.omnisdk.core.hasOmniPrivacy
import com.velberia.shiyou.omnisdk.core.isShowedPrivacyAgreement
import com.velberia.shiyou.omnisdk.core.setShowPrivacyAgreement
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.ui.PrivacyDialogView

/**
 * The SDK starts only in the app's main process; a null context never starts it.
 */
internal fun Context?.canInit(): Boolean {
    if (this == null) return false
    return AppUtils.isInMainProcess(this, SharePreferenceUtils.isShowedPrivacyAgreement(this))
}

/**
 * Runs block at once when the user already agreed or no privacy text is configured (which counts
 * as agreement); otherwise block runs after the user agrees in the dialog.
 */
internal fun showPrivacyAgreement(activity: Activity, block: () -> Unit) {
    if (SharePreferenceUtils.isShowedPrivacyAgreement(activity)) return block()
    if (!SharePreferenceUtils.hasOmniPrivacy(activity)
        || SharePreferenceUtils.getOmniPrivacyContent(activity).isEmpty()
    ) {
        SharePreferenceUtils.setShowPrivacyAgreement(activity, true)
        return block()
    }
    PrivacyDialogView(activity, block).show()
}

internal fun onCreateCallback(activity: Activity, sdkProject: SdkProject, savedInstanceState: Bundle?): () -> Unit =
    { sdkProject.init(activity, savedInstanceState) }

internal fun onExitCallback(callback: ExitCallback, sdkProject: SdkProject, gameCustom: Boolean, activity: Activity) =
    SdkProjectOnExitCallback(callback, sdkProject, gameCustom, activity)

private const val FIRST_INSTALLED = "omni_first_installed"

/** 首次安装时的 SDK 版本 */
var SharePreferenceUtils.firstInstalled: String
    get() = getString(FIRST_INSTALLED, "")
    set(value) = putString(FIRST_INSTALLED, value)

/**
 * Reads a web page's share request: platform, share_type and image_type (the enum positions),
 * image_uri, title, content and url.
 */
internal fun Map<String, Any>.toPlatformAndShareParam(): Pair<String, ShareParam> {
    fun text(key: String) = this[key]?.toString().orEmpty()
    fun code(key: String) = (this[key] as? Number)?.toInt() ?: text(key).toIntOrNull() ?: -1
    val type = ShareType.values().getOrElse(code("share_type")) { ShareType.LINK }
    val imageType = ShareImageType.values().getOrElse(code("image_type")) { ShareImageType.NO }
    return text("platform") to ShareParam(type, text("title"), text("content"), text("url"), imageType, text("image_uri"))
}

/** The same request as JSON text; text that is no JSON object gives an empty request. */
internal fun String.toPlatformAndShareParam(): Pair<String, ShareParam> =
    (toMap() ?: emptyMap()).toPlatformAndShareParam()
