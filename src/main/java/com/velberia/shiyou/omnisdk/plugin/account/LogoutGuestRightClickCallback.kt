/*
 * Handles the answer to the guest logout warning. A cancel or an error is reported as a logout
 * failure, and success logs out the returned user from the captured activity.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User

class LogoutGuestRightClickCallback(private val accountApi: AccountApi, private val activity: Activity) : AccountApiCallback<User> {
    override fun onCancel() {
        // A cancel carries no error details, so the generic logoutFailed code is reported.
        accountApi.callbackLogoutFailed(OmniResponseCode.logoutFailed)
    }

    override fun onError(sdkError: Pair<Int, String>,t: Pair<Int, String>?) {
        accountApi.callbackLogoutFailed(sdkError,t)
    }

    override fun onSuccess(result: User) {
        accountApi.logout(activity,result)
    }
}
