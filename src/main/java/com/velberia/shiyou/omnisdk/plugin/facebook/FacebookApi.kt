/*
 * Singleton facade over the Facebook SDK. The friend, social-info, invite, login and share calls
 * each build a new process object and run it with the caller's activity and callback. One
 * CallbackManager is created lazily and kept for the object's lifetime, and the host activity must
 * forward its onActivityResult here so that SDK results reach it. Logout runs the SDK logout off
 * the main thread and then reports a LOGOUT account result on the bus.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The private constructor leaves instance, backed by Holder, as the only way to get the object.
 */
class FacebookApi private constructor() {

    companion object {
        val instance: FacebookApi
            get() = Holder.singletonInstance
    }

    // Holds the single shared instance
    object Holder {
        val singletonInstance = FacebookApi()
    }

    private val tag = "FacebookApi# "

    /**
     * Built on first access and reused for every later forwarded activity result.
     */
    val callbackManager: CallbackManager? by lazy { CallbackManager.Factory.create() }

    fun getFriendInfo(activity: Activity, callback: ResultCallback) {
        FacebookGetFriendInfoProcess().execute(activity, callback)
    }

    fun getSocialInfo(activity: Activity, callback: ResultCallback) {
        FacebookGetSocialInfoProcess().execute(activity, callback)
    }

    fun invite(
        activity: Activity,
        message: String,
        callback: ResultCallback
    ) {
        FacebookInviteProcess(message).execute(activity, callback)
    }

    /**
     * False both when there is no current token and when the token has expired.
     */
    fun isLoggedIn(): Boolean =
        com.facebook.AccessToken.getCurrentAccessToken()?.run { !isExpired } ?: false

    fun login(activity: Activity, forceLogin: Boolean = false) {
        FacebookLoginProcess().execute(activity, forceLogin)
    }

    fun logout() {
        LogUtils.d(tag, "logout(...) called")
        // join makes the LOGOUT event post only after logOut has returned on the IO dispatcher.
        MainScope().launch {
            launch(Dispatchers.IO) {
                LoginManager.getInstance().logOut()
            }.join()
            OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGOUT)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(tag, "onActivityResult(...) called: [ $requestCode , $resultCode ]")
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
        FacebookShareProcess(param).execute(activity, callback)
    }

}
