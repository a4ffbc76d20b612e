package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.getSupportLoginTypeSize

fun AccountApi.logoutWithGuestCheck(activity: Activity, loggedInUser: User) {

    // A user with exactly one supported login type gets a warning first.
    if (loggedInUser.getSupportLoginTypeSize() == 1) {
        showLogoutGuestAccountWarningTips(
            activity,
            loggedInUser
        )
    } else {
        logout(activity, loggedInUser)
    }
}
