@file:JvmName("SdkProjectKt")

package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.core.getOmniPrivacyContent
import com.velberia.shiyou.omnisdk.core.hasOmniPrivacy
import com.velberia.shiyou.omnisdk.core.isShowedPrivacyAgreement
import com.velberia.shiyou.omnisdk.core.setShowPrivacyAgreement
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.ui.PrivacyDialogView
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * The SDK starts only in the app's main process; a null context never starts it.
 */
@OptIn(ExperimentalContracts::class)
internal fun Context?.canInit(): Boolean {
    contract { returns(true) implies (this@canInit != null) }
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
