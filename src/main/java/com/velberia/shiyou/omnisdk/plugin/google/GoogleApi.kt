/*
 * Singleton entry point for Google account login and logout. Each login call replaces the held
 * GoogleLoginProcess with a new one, and onActivityResult forwards results to whichever process
 * was created last. Logout signs out only when a last signed-in account exists and reports the
 * task outcome on OmniBus; with no such account it reports success straight away.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

class GoogleApi private constructor() {
	// === 单例
	companion object {
		/**
		 * Built through the Holder object's initializer, so the instance is created on first
		 * access.
		 */
		val instance: GoogleApi
			get() = Holder.singletonInstance
	}

	object Holder {
		val singletonInstance = GoogleApi()
	}

	/**
	 * Null until the first login, and never cleared afterwards, so later results with a matching
	 * request code still reach the last process.
	 */
	private var googleLoginProcess: GoogleLoginProcess? = null

	private val tag = "GoogleApi# "

	private fun isLoggedIn(activity: Activity): Boolean {
		val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity)
		return lastSignedInAccount != null
	}

	/**
	 * 执行带有界面操作的登录
	 * 包含以下情况：
	 * 1. android bind
	 * 2. 普通登录
	 * 3. 切换账号
	 */
	fun login(activity: Activity, isAndroidBind: Boolean, switchAccount: Boolean = false) {
		googleLoginProcess = GoogleLoginProcess()
		googleLoginProcess?.execute(activity, isAndroidBind, switchAccount)
	}

	fun logout(activity: Activity) {
		if (isLoggedIn(activity)) {
			val signInClient = GoogleSignIn.getClient(activity, mGoogleSignInOptions)
			signInClient
					.signOut()
					.addOnCompleteListener { task ->
						if (task.isSuccessful) {
							// Sign-out successful
							OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGOUT)
							if (DEBUG_MODE) {
								Log.i("OmniSDK=> $tag", "sign out successfully")
							}
						} else {
							OmniBus.postAccountChannelFailure(AccountResult.Type.LOGOUT, OmniResponseCode.logoutFailed)
						}
					}
		} else {
			// 未登录时默认登出成功
			OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGOUT)
		}
	}

	fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		googleLoginProcess?.onActivityResult(requestCode, resultCode, intent)
	}
}
