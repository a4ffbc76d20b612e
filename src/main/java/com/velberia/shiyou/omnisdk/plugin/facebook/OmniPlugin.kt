/*
 * Plugin entry point that forwards each GeneralPlugin operation to the shared FacebookApi
 * instance, passing the activity and callbacks through unchanged. It also answers capability
 * queries: isSupported returns true only for LOGIN and SHARE, and isMethodSupported only for
 * getSocialInfo and getFriendInfo.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.getValue
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

class OmniPlugin : GeneralPlugin() {
    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
        // Binding reuses the login call with true as its second argument, and bindParam is never
        // read.
        FacebookApi.instance.login(activity, true)
    }

    override fun getFriendInfo(activity: Activity, callback: ResultCallback) {
        FacebookApi.instance.getFriendInfo(activity, callback)
    }
    override fun getSocialInfo(activity: Activity, callback: ResultCallback) {
        FacebookApi.instance.getSocialInfo(activity, callback)
    }

    override fun invite(activity: Activity, json: String, callback: ResultCallback) {
        // The casts require getValue to return a String, and any other value, null included,
        // throws. An empty message is replaced by the channelName value.
        var message = json.getValue("message") as String
        if (message.isEmpty()) message = json.getValue("channelName") as String
        FacebookApi.instance
            .invite(activity, message, callback)
    }

    override fun isMethodSupported(methodName: String): Boolean {
        return when (methodName) {
            "getSocialInfo","getFriendInfo" -> {
                true
            }
            else -> false
        }
    }

    /**
     * Compared by enum name, so every other PluginFunctionName, such as binding or invite, returns
     * false here.
     */
    override fun isSupported(functionName: String): Boolean {
        return when (functionName) {
            PluginFunctionName.LOGIN.name
            ,PluginFunctionName.SHARE.name
            -> true
            else -> false
        }
    }

    /**
     * loginParam is not read, and the login runs with FacebookApi's default options.
     */
    override fun login(activity: Activity, loginParam: Map<String, String>) {
        FacebookApi.instance.login(activity)
    }

    override fun logout(activity: Activity) {
        FacebookApi.instance.logout()
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only requestCode, resultCode and data are forwarded, and the activity is dropped.
        FacebookApi.instance.onActivityResult(requestCode, resultCode, data)
    }

    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
        FacebookApi.instance.share(activity, param, callback)
    }
}
