/*
 * Runs the request that cancels a pending account deletion for the cached logged-in user.
 * onCancelDeleteAccountClose checks the cached user's id, token and state, then launches a
 * coroutine that asks the model to cancel the deletion and passes the reply to
 * handleCancelDeleteAccountResult. Results go to the optional ResponseCallback when one was given,
 * and otherwise to the cancelAccountCloseResult LiveData. A success sets the cached user's state
 * to NORMAL, so a later call is refused before any request is sent.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.model.RestoreAccountEntryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.OmniAccountStatus

internal class RestoreAccountEntryViewModel(
    private val model: RestoreAccountEntryModel,
    coroutineScope: CoroutineScope,
    private val callback: ResponseCallback? = null
) :
    BaseViewModel(coroutineScope) {
    /**
     * Backing store for cancelAccountCloseResult. postValue is used because results are produced
     * inside the coroutine.
     */
    private val _cancelAccountCloseResult = MutableLiveData<Pair<Int, String>>()

    // 从账号的状态查询到接口cancelAccountClose调用成功，需要改变
    private var curUser: User? = AccountApi.instance.cacheLoggedInUser

    val cancelAccountCloseResult: LiveData<Pair<Int, String>>
        get() = _cancelAccountCloseResult

    /**
     * Sends an error either to the callback or to observers, never to both, keeping the same code
     * and message pair.
     */
    private fun callbackCancelAccountCloseError(error: Pair<Int, String>) {
        if (callback != null) {
            callback.onFailure(Pair(error.first, error.second))
        } else {
            _cancelAccountCloseResult.postValue(error)
        }
    }

    /**
     * A null result is reported as networkError with a fixed message. Code 0 is success: the state
     * becomes NORMAL before anyone is notified, and observers get Pair(0, reason).
     */
    private fun handleCancelDeleteAccountResult(result: SGResult<Any>?) {
        result?.let {
            if (result.code == 0) { // 成功
                curUser?.state = OmniAccountStatus.NORMAL
                if (callback != null) {
                    callback.onSuccess()
                } else {
                    _cancelAccountCloseResult.postValue(Pair(0, it.reason))
                }
            } else {
                callbackCancelAccountCloseError(Pair(it.code, it.reason))
            }
        } ?: callbackCancelAccountCloseError(
            Pair(
                ResponseCode.networkError.first,
                "request user/deletion/terminate result is null"
            )
        )
    }

    // 用户取消注销账号，重新恢复游戏环境
    fun onCancelDeleteAccountClose() {
        // With no cached user, the call fails with loginStateInvalid.
        curUser?.let { user ->
            // 空字符串、null、不合法的标识都不要
            if (user.authUserId.isNullOrBlank() || user.tokenId.isNullOrBlank()) {
                callbackCancelAccountCloseError(ResponseCode.loginStateInvalid)
                return
            }

            // An account already in NORMAL state has nothing to restore, so it is refused without
            // a network call.
            if (curUser?.state == OmniAccountStatus.NORMAL) {
                callbackCancelAccountCloseError(ResponseCode.restoreAccountRequestInvalidForNormalAccount)
                return
            }

            // The launched Job is kept in the inherited job field. The debug log masks the token.
            job = coroutineScope.launch {
                curUser?.let { user ->
                    if (DEBUG_MODE) Log.d(
                        "OmniSDK=> $tag",
                        "user_id = ${user.authUserId},auth_token = ***"
                    )
                    // Suspends until the model replies. A null reply is turned into a network
                    // error by handleCancelDeleteAccountResult.
                    val result = model.cancelDeleteAccount(user.authUserId, user.tokenId)
                    handleCancelDeleteAccountResult(result)
                }
            }
        } ?: callbackCancelAccountCloseError(ResponseCode.loginStateInvalid)
    }
}
