/*
 * Reads the last logged-in user from UserDb, then on the main thread works out the account type
 * from loginParam and starts login with that user. The type is stored in curAccountType before
 * login runs.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

suspend fun AccountApi.loginWithLastUser(loginParam: Map<String, String>, activity: Activity){
    // Read in the suspend caller before launching, so the launched block uses this snapshot even
    // though it may run after loginWithLastUser returns.
    val lastLoginUser = UserDb().getLastLoggedInUser()

    // Each call creates a new MainScope, and nothing here cancels it.
    MainScope().launch {
        val accountType = retrieveAccountType(loginParam)
        curAccountType = accountType
        if (DEBUG_MODE) Log.d("OmniSDK=> " + AccountApi.tag, "accountType = $accountType")

        // Type 0 logs in with the user alone. Any other type also passes channelAccountType from
        // loginParam, which is null if the key is absent.
        when(accountType){
            // unspecified account type
            0 -> {
                if (DEBUG_MODE) Log.d("OmniSDK=> " + AccountApi.tag, "step 1 UNSPECIFIED_ACCOUNT_TYPE")
                login(activity, lastLoginUser)
            }
            else -> {
                val channelAccountType = loginParam["channelAccountType"]
                if (DEBUG_MODE) Log.d("OmniSDK=> " + AccountApi.tag, "step 1 channelAccountType:$channelAccountType")

                login(activity, lastLoginUser, accountType, channelAccountType)
            }
        }
    }
}
