/*
 * Deletes the cached logged-in account on the server. It reports the outcome to an optional
 * ResponseCallback or, when there is none, through the deleteAccountResult LiveData.
 * onDeleteAccount checks the user's ids, launches the model request in the shared scope and hands
 * the result to handleDeleteAccountResult, which turns it into success or an error pair. Every
 * failure passes through callbackCancelAccountError.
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
import com.velberia.shiyou.omnisdk.plugin.account.ServerResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.model.DeleteAccountEntryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.OmniAccountStatus

class DeleteAccountEntryViewModel(
    private val model: DeleteAccountEntryModel,
    coroutineScope: CoroutineScope,
    private val callback: ResponseCallback? = null
) : BaseViewModel(coroutineScope) {
    /**
     * Read once when the view model is built, so assigning a new cached user later does not update
     * it.
     */
    private var curUser: User? = AccountApi.getInstance().cacheLoggedInUser

    private val _deleteAccountResult = MutableLiveData<Pair<Int, String>>()
    val deleteAccountResult: LiveData<Pair<Int, String>>
        get() = _deleteAccountResult

    /**
     * With a null callback, the error pair is posted to the LiveData instead.
     */
    private fun callbackCancelAccountError(t: Pair<Int, String>) {
        callback?.onFailure(Pair(t.first, t.second))
            ?: _deleteAccountResult.postValue(t)
    }

    /**
     * A null result becomes the network error code with a fixed message, and a nonzero code is
     * translated through ServerResponseCode.getError.
     */
    private fun handleDeleteAccountResult(result: SGResult<Pair<String, String>>?) {
        result?.let {
            if (it.code == 0) {
                // Success marks the user as DELETING. Without a callback, observers get code 0
                // with the result's second string, or an empty string.
                curUser?.state = OmniAccountStatus.DELETING
                callback?.onSuccess()
                    ?: _deleteAccountResult.postValue(Pair(0, it.result?.second ?: ""))
            } else callbackCancelAccountError(
                ServerResponseCode.getError(
                    Pair(
                        it.code,
                        it.reason
                    )
                )
            )
        } ?: callbackCancelAccountError(
            Pair(
                ResponseCode.networkError.first,
                "request user/delete result is null"
            )
        )
    }

    fun onDeleteAccount() {
        // Passes only when curUser, authUserId and tokenId are all non-null and non-blank. A null
        // user or id yields null, and null != false is true, so it fails the check.
        if (curUser?.authUserId?.isNullOrBlank() != false || curUser?.tokenId?.isNullOrBlank() != false) {
            callbackCancelAccountError(ResponseCode.loginStateInvalid)
            return
        }

        job = coroutineScope.launch {
            curUser?.also { user ->
                if (DEBUG_MODE) {
                    Log.d(
                        "OmniSDK=> $tag",
                        "uid = ${user.authUserId}"
                    )
                }
                handleDeleteAccountResult(
                    model.deleteAccount(
                        user.authUserId, user.tokenId
                    )
                )
            }
        }
    }
}
