/*
 * Logs a user out in two stages, first with the account's channel or login plugin and then with
 * the SDK server, and reports one outcome to the given AccountApiCallback. logout(activity, user)
 * stores the user and picks the IAccount, while guests go straight to the server stage. The
 * onChannelLogout overrides turn the channel's answer into a cancel, an error or the server stage.
 * Each terminal callback helper also calls onCleared.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.app.Activity
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.AccountApiCallback
import com.velberia.shiyou.omnisdk.plugin.account.isChannelAccountType
import com.velberia.shiyou.omnisdk.plugin.account.model.LogoutModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType

class LogoutViewModel(
    private val model: LogoutModel,
    coroutineScope: CoroutineScope,
    private val accountApiCallback: AccountApiCallback<Unit>
) : BaseViewModel(coroutineScope) {
    /**
     * Set by logout(activity, user) and read by the private logout coroutine, so that public
     * method must run first. Volatile makes the write visible to whichever thread runs the
     * coroutine.
     */
    @Volatile
    private lateinit var loggedInUser: User

    private fun callbackCancelled() {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "callbackCancelled() called")
        }
        accountApiCallback.onCancel()
        this.onCleared()
    }

    private fun callbackError(t: Pair<Int, String>, t2: Pair<Int, String>? = null) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "callbackError(...) called , [ $t , $t2 ]")
        }
        accountApiCallback.onError(t, t2)
        this.onCleared()
    }

    private fun callbackSucceeded() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "callbackSucceeded(...) called")
        }
        accountApiCallback.onSuccess(Unit)
        this.onCleared()
    }

    fun logout(activity: Activity, user: User) {
        loggedInUser = user
        val accountType = user.type
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "logout account: $accountType")
        }
        if (accountType == OmniLoginType.GUEST) logout()
        else {
            // Channel account types use the channel manager's channel. Other types map to a module
            // name, and the plugin entry's second element is used. An unmapped type looks up the
            // empty key, and any miss leaves channel null.
            val channel: IAccount? = if (isChannelAccountType(accountType))
                ChannelManager.instance.channel
            else (PluginManager.instance.accountPlugins[ConfigUtil.getAccountTypeIdAndModuleNameMap()[accountType]
                ?: ""]?.second)
            // A missing IAccount is reported at once as unknownError.
            channel?.logout(activity)
                ?: run {
                    callbackError(OmniResponseCode.unknownError)
                }
        }
    }

    override fun onChannelLogoutCancel() {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "onChannelLogoutCancel(...) called")
        }
        callbackCancelled()
    }

    override fun onChannelLogoutFailure(failureResult: Pair<Int, String>) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "onChannelLogoutFailure(...) called")
        }
        // The SDK's logoutFailed code goes first, and the channel's own pair is passed as the
        // second detail.
        callbackError(OmniResponseCode.logoutFailed, failureResult)
    }

    override fun onChannelLogoutSuccess() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "onChannelLogoutSuccess(...) called")
        }
        // Channel success continues to the same server stage that guests start with.
        logout()
    }

    private fun logout() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "start to logout with sdk server")
        }
        job = coroutineScope.launch {
            val result = model.logout(loggedInUser)
            // Null means no response and gives networkError. Any nonzero code gives logoutFailed
            // and leaves the local record and the cached user untouched.
            if (result == null) callbackError(OmniResponseCode.networkError)
            else if (result.code == 0) {
                // Local state is cleared before callbackSucceeded, so the caller's success handler
                // already sees no cached user.
                val userDb = UserDb()
                userDb.deleteUser(loggedInUser)

                AccountApi.getInstance().cacheLoggedInUser = null

                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "logout successfully")
                }
                callbackSucceeded()
            } else callbackError(OmniResponseCode.logoutFailed)
        }
    }
}
