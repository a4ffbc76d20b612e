/*
 * Runs a Facebook login through the Facebook SDK and sends the outcome to one of two places. Each
 * execute call first logs out on an IO coroutine, then registers a result callback and starts a
 * read-permission login. On success it reports either just the user id or, when asked, profile
 * fields fetched by a Graph "me" request. The flags loginDirectly and loginForBinding are set by
 * execute and read later by the result handlers, choosing between OmniBus LOGIN or BIND events and
 * the caller's callback.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * With no argument, only the public_profile permission is requested.
 */
internal class FacebookLoginProcess(private val permissions: ArrayList<String> = arrayListOf("public_profile")) {
    private val tag = "FacebookLoginProcess# "
    private var loginCallback: FacebookApiCallback<FacebookUserInfo>? = null
    private var needToRequestUserInfo = false
    /**
     * Only the two-argument execute sets this to true, and nothing here sets it back to false.
     */
    private var loginDirectly = false
    private var loginForBinding = false

    /**
     * In direct mode a cancel event typed BIND or LOGIN is posted; otherwise the stored callback
     * is used, and nothing is reported if it is null.
     */
    private fun callbackCancelled() {
        LogUtils.e("$tag", "login cancelled")

        if (loginDirectly) {
            LogUtils.e("$tag", "try to postAccountChannelCancel(...)")
            if (loginForBinding) {
                OmniBus.postAccountChannelCancel(AccountResult.Type.BIND)
            } else {
                OmniBus.postAccountChannelCancel(AccountResult.Type.LOGIN)
            }
        } else {
            loginCallback?.onCancel()
        }
    }

    private fun callbackFailed(
            errorCode: Int? = null, errorDesc: String? = null) {
        LogUtils.e(
                "$tag",
                "login failed : [ code = $errorCode , message = $errorDesc ]"
        )

        // A missing code and a missing message fall back separately to the parts of
        // ResponseCode.failedToLogin. For example, a Graph error with a status code but no message
        // gives that code paired with the default message.
        val error = Pair(
                errorCode ?: ResponseCode.failedToLogin.first,
                errorDesc ?: ResponseCode.failedToLogin.second
        )

        if (loginDirectly) {
            LogUtils.e("$tag", "try to postAccountChannelFailure(...)")
            if (loginForBinding) {
                OmniBus.postAccountChannelFailure(AccountResult.Type.BIND, error)
            } else {
                OmniBus.postAccountChannelFailure(AccountResult.Type.LOGIN, error)
            }
        } else {
            loginCallback?.onError(error)
        }
    }

    private fun callbackSucceeded(info: FacebookUserInfo) {
        LogUtils.d("$tag", "login succeeded : $info")

        if (loginDirectly) {
            LogUtils.d("$tag", "try to postAccountChannelSuccess(...)")
            if (loginForBinding) {
                // A bind posts both the login and bind maps, while a plain login posts only the
                // login map.
                val loginDataMap = info.loginDataMap
                val bindDataMap = info.bindDataMap
                OmniBus.postAccountChannelSuccess(AccountResult.Type.BIND, loginDataMap, bindDataMap)
            } else {
                val loginDataMap = info.loginDataMap
                OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGIN, loginDataMap)
            }
        } else {
            loginCallback?.onSuccess(info)
        }
    }

    private fun login(activity: Activity) {
        LogUtils.d("$tag", "login with $permissions")
        // Results from the SDK arrive through the shared FacebookApi callback manager, so this
        // handler depends on that manager receiving the login activity's result.
        LoginManager.getInstance()
                .registerCallback(FacebookApi.instance.callbackManager, object :
                        FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        LogUtils.d("$tag", "login successfully")
                        if (needToRequestUserInfo) {
                            requestUserInfo(result.accessToken)
                        } else {
                            // Without the profile request, FacebookUserInfo carries only the user
                            // id from the access token.
                            callbackSucceeded(
                                    FacebookUserInfo(result.accessToken.userId)
                            )
                        }
                    }

                    override fun onCancel() {
                        callbackCancelled()
                    }

                    override fun onError(error: FacebookException) {
                        callbackFailed(errorDesc = error.message)
                        EventReport.trackEvent("facebook","LoginManager.getInstance().logInWithReadPermissions is onError:" + error.message )
                    }
                })
        // The login is started after the callback is registered, so that a handler exists when the
        // result comes back.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    private fun requestUserInfo(token: AccessToken): GraphRequestAsyncTask {
        // This lambda runs when the Graph response arrives. On an error jsonObject may be null,
        // which makes id and tokenForBusiness null.
        val request = GraphRequest.newMeRequest(token) { jsonObject, response ->
            LogUtils.d("$tag", "User Info(JSONObject) : $jsonObject")

            val id = jsonObject?.optString("id", "")
            val name = jsonObject?.optString("name", "")
            val tokenForBusiness = jsonObject?.optString("token_for_business", "")

            // The success branch force-unwraps id, so it is taken only when validResultData
            // accepts both id and tokenForBusiness.
            if (validResultData(id, tokenForBusiness)) {
                FacebookUserInfo(id!!).apply {
                    // A null name or business token is stored as an empty string.
                    this.name = name ?: ""
                    this.accessToken = token.token
                    this.tokenForBusiness = tokenForBusiness ?: ""
                }.also {
                    callbackSucceeded(it)
                }
            } else {
                callbackFailed(
                        errorCode = response?.error?.requestStatusCode,
                        errorDesc = response?.error?.errorMessage
                )
                EventReport.trackEvent("facebook","GraphRequest.newMeRequest fail:" + response?.error?.errorMessage )
            }
        }

        // The fields parameter limits the "me" response to LOGIN_USER_INFO_FIELDS.
        val parameters = Bundle().apply {
            LogUtils.d("parameters.fields", LOGIN_USER_INFO_FIELDS)
            putString("fields", LOGIN_USER_INFO_FIELDS)
        }
        request.parameters = parameters

        // The returned task is ignored by the caller in onSuccess; the result is delivered only
        // through the lambda above.
        return request.executeAsync()
    }

    /**
     * Direct mode passes no callback and always requests user info.
     */
    fun execute(activity: Activity, loginForBinding: Boolean) {
        loginDirectly = true
        this.loginForBinding = loginForBinding
        execute(activity, null, true)
    }

    fun execute(
            activity: Activity,
            loginCallback: FacebookApiCallback<FacebookUserInfo>? = null,
            needToRequestUserInfo: Boolean = false) {

        // Each call overwrites the callback and the flag, so only the most recent caller is
        // notified.
        this.loginCallback = loginCallback
        this.needToRequestUserInfo = needToRequestUserInfo

        // join makes login run on the main dispatcher only after logOut has returned, so the old
        // session is cleared before the new login starts.
        MainScope().launch {
            // Log out of any previous session before starting a new login
            launch(Dispatchers.IO) {
                LoginManager.getInstance().logOut()
            }.join()

            login(activity)
        }
    }
}
