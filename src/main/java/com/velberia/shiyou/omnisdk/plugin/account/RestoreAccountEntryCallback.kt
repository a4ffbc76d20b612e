/*
 * Receives the result of a restore-account request for one user. On failure it reports a
 * loginFailed error to AccountApi, with the response code and message as detail. On success it
 * marks the user NORMAL, stores it as the logged-in user and hands it once to resultCallback.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RestoreAccountEntryCallback(private val user: User, private val api: AccountApi) : ResponseCallback {
    override fun onFailure(responseCode: Pair<Int, String>) {
        // callback: accountApi.onFailure
        if (DEBUG_MODE) Log.e("OmniSDK=> " + AccountApi.tag,"RestoreAccountEntryViewModel onFailure : $responseCode called")
        // The response code pair is copied into a new Pair and passed as the detail of the error.
        api.callbackAccountError(OmniResponseCode.loginFailed, Pair(responseCode.first, responseCode.second))
    }

    override fun onSuccess() {
        if (DEBUG_MODE) Log.d("OmniSDK=> " + AccountApi.tag,"RestoreAccountEntryViewModel onSuccess called")

        // user valid true ,callback: accountApi.onSuccess
        CoroutineScope(Dispatchers.Main).launch {
            with(user) {
                // The state is set on the user object before saving, so the saved record is stored
                // as NORMAL.
                state = OmniAccountStatus.NORMAL
            }
            UserDb().clearLoggedInState()
            val resultUser = UserDb().saveOrUpdate(user)
            api.cacheLoggedInUser = resultUser
            api.resultCallback?.onSuccess(resultUser)
            // Cleared so that the same callback is not invoked again.
            api.resultCallback = null
        }
    }

}
