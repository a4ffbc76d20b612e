/*
 * Adapts the SDK's general plugin interface to GoogleApi. Login, bind and switch each start a
 * Google sign-in with different flags, logout signs out, and activity results are forwarded for
 * request-code matching. The incoming parameter maps are not used.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent

import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

class OmniPlugin : GeneralPlugin() {
	override fun isSupported(functionName: String): Boolean {
		return functionName == PluginFunctionName.LOGIN.name ||
				functionName == PluginFunctionName.SWITCH_ACCOUNT.name
	}

	override fun login(activity: Activity, loginParam: Map<String, String>) {
		GoogleApi.instance.login(activity, false, false)
	}

	override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
		// Bind also clears the cached account first, so the user chooses an account again.
		GoogleApi.instance.login(activity, true, true)
	}

	override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
		GoogleApi.instance.login(activity, false, true)
	}

	override fun logout(activity: Activity) {
		GoogleApi.instance.logout(activity)
	}

	override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
		GoogleApi.instance.onActivityResult(requestCode, resultCode, data)
	}
}
