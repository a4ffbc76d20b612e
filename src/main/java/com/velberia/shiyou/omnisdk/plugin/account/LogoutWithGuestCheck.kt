package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.getSupportLoginTypeSize
import com.velberia.shiyou.omnisdk.plugin.account.utils.isGuestUser

fun AccountApi.logoutWithGuestCheck(activity: Activity, loggedInUser: User) {

    // A guest with no linked account (one supported login type) gets a warning first.
    if (loggedInUser.isGuestUser() && loggedInUser.getSupportLoginTypeSize() == 1) {
        showLogoutGuestAccountWarningTips(
            activity,
            loggedInUser
        )
    } else {
        logout(activity, loggedInUser)
    }
}
