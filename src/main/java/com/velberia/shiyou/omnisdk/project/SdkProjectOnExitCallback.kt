/*
 * Bridges the inner exit callback to the project-level one. When the channel handled exit itself,
 * the game's callback gets onExit(false) directly; otherwise the SDK's own exit dialog is shown on
 * the given activity.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback

class SdkProjectOnExitCallback(
    private val callback: com.velberia.shiyou.omnisdk.project.callback.ExitCallback,
    private val sdkProject: SdkProject,
    private val gameCustom: Boolean,
    private val activity: Activity,
) :
    ExitCallback {
    override fun onExit(channelExit: Boolean) {
        LogUtils.i("SdkProject# ", "onExit, channelExit $channelExit")
        if (channelExit) {
            callback.onExit(false)
        } else {
            sdkProject.showExitDialog(gameCustom, activity, callback)
        }
    }
}
