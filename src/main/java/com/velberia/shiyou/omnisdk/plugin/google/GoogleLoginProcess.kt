/*
 * Runs one Google sign-in round trip and turns its outcome into an OmniBus login or bind event.
 * execute checks Play services availability, can sign out first so the account picker shows again,
 * records whether this is a bind, and launches the sign-in intent. onActivityResult then parses
 * the returned intent and routes to exactly one of the success, failure or cancel callbacks. The
 * loginForBinding flag set in execute selects BIND or LOGIN in every callback, so execute must run
 * before the result arrives.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.startSafeActivityForResult
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

internal class GoogleLoginProcess {

	/**
	 * Read by all three callbacks; it is only assigned once the availability check has succeeded.
	 */
	private var loginForBinding = false
	private val tag = "GoogleLoginProcess# "
	/**
	 * Request code passed to startSafeActivityForResult and compared in onActivityResult, so
	 * results meant for other requests are ignored.
	 */
	private val requestSignInCode = 2010

	/**
	 * @param isAndroidBind 是否为绑定
	 * @param switchAccount 是否先清除登录缓存
	 */
	fun execute(activity: Activity, isAndroidBind: Boolean, switchAccount: Boolean = false) {
		// 检查google有没有配置好
		val googleClientApi = GoogleSignIn.getClient(activity, mGoogleSignInOptions)
		val googleApiAvailability = GoogleApiAvailability.getInstance()
		googleApiAvailability.checkApiAvailability(googleClientApi).addOnCompleteListener {
			if (it.isSuccessful) {
				// 如果需要重新选择要登录的用户，则避免静默登录
				if (switchAccount) {
					if (DEBUG_MODE) {
						Log.d("OmniSDK=> $tag", "clear login cache..")
					}
					googleClientApi.signOut()
				}

				loginForBinding = isAndroidBind

				val signInIntent = googleClientApi.signInIntent
				startSafeActivityForResult(activity, signInIntent, requestSignInCode)
			}
		}
	}

	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestSignInCode != requestCode) {
			return
		}

		try {
			// getResult throws ApiException for a failed sign-in, and the catch below maps it to a
			// cancel or failure event.
			val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
			val account = signInTask.getResult(ApiException::class.java)
			if (account != null) {

				// The account id is what gets checked here; the ID token is only read later, in
				// onAccountSignedInSuccessfully.
				val token = account.id

				// An account whose id is null or blank is reported as unknownError instead of
				// success.
				if (!token.isNullOrBlank()) {
					onAccountSignedInSuccessfully(account)
				}
				else {
					callbackFailed(OmniResponseCode.unknownError.first, OmniResponseCode.unknownError.second)
					EventReport.trackEvent("google", "getSignInIntent onActivityResult result == null")
				}
			}
			else {
				callbackFailed(OmniResponseCode.unknownError.first, OmniResponseCode.unknownError.second)

				EventReport.trackEvent("google", "getSignInIntent onActivityResult result == null")
			}
		} catch (e: ApiException) {
			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			val statusCode = e.statusCode
			val message = GoogleSignInStatusCodes.getStatusCodeString(statusCode)
			if (DEBUG_MODE) {
				Log.e("OmniSDK=> $tag", "ApiException => [statusCode = $statusCode, message = $message]")
			}

			if (12501 == statusCode || 16 == statusCode) {
				// 12501 和 16 都按用户取消处理
				callbackCancelled()
			} else {
				// Any other status code goes to callbackFailed, which maps some codes to SDK
				// response codes and passes the rest on with the status string.
				callbackFailed(statusCode, message)

				EventReport.trackEvent("google", "getSignInIntent onActivityResult on ApiException:$message")
			}
		}
	}

	private fun callbackCancelled() {
		if (DEBUG_MODE) {
			Log.d("OmniSDK=> $tag", "login cancelled")
		}

		if (loginForBinding) {
			// 绑定
			OmniBus.postAccountChannelCancel(AccountResult.Type.BIND)
		} else {
			// 普通登录
			OmniBus.postAccountChannelCancel(AccountResult.Type.LOGIN)
		}
	}

	private fun callbackFailed(code: Int, message: String) {
		if (DEBUG_MODE) {
			Log.e("OmniSDK=> $tag", "failed to login with google => [code = $code ,message = $message]")
		}

		// Maps status codes to SDK response pairs. For example, code 10 becomes wrongConfiguration
		// and codes 7 and 8 both become networkError, while an unlisted code such as 13 is passed
		// on unchanged as Pair(13, message).
		val responseCode = when (code) {
			5 -> {
				if (DEBUG_MODE) {
					Log.e("OmniSDK=> $tag", "当前账号无效")
				}
				ResponseCode.invalidAccount
			}
			10 -> {
				if (DEBUG_MODE) {
					Log.e("OmniSDK=> $tag", "请检测: 1.应用是否已经配置Google第三方登录? 2.包名和签名文件与Google后台的配置是否一致?")
				}
				ResponseCode.wrongConfiguration
			}
			12500 -> {
				if (DEBUG_MODE) {
					Log.e("OmniSDK=> $tag", "请检测设备是否安装了Google服务框架")
				}
				ResponseCode.googleServicesNotAvailable
			}
			7,
			8 -> {
				if (DEBUG_MODE) {
					Log.e("OmniSDK=> $tag", "Google网络异常")
				}
				OmniResponseCode.networkError
			}
			else -> Pair(code, message)
		}

		if (loginForBinding) {
			// 绑定
			OmniBus.postAccountChannelFailure(AccountResult.Type.BIND, responseCode)
		} else {
			// 普通登录
			OmniBus.postAccountChannelFailure(AccountResult.Type.LOGIN, responseCode)
		}
	}

	private fun callbackSucceeded(userInfo: GoogleUserInfo) {
		if (DEBUG_MODE) {
			Log.i("OmniSDK=> $tag", "login successfully : $userInfo")
		}
		// Bind events carry both the login and bind maps; login events carry only the login map.
		if (loginForBinding) {
			// 绑定
			OmniBus.postAccountChannelSuccess(AccountResult.Type.BIND, userInfo.loginDataMap, userInfo.bindDataMap)
		} else {
			// 普通登录
			OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGIN, userInfo.loginDataMap)
		}
	}

	private fun onAccountSignedInSuccessfully(account: GoogleSignInAccount) {
		// Missing account fields become empty strings; the caller has already checked that the id
		// is non-blank.
		val info = GoogleUserInfo(account.id ?: "", account.displayName ?: "", account.idToken ?: "")
		callbackSucceeded(info)
	}
}
