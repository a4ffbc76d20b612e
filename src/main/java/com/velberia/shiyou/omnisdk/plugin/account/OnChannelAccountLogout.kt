/*
 * Handles a logout that comes from the channel. If UserDb has a last logged-in user, it is logged
 * out through LogoutModel, deleted and removed from the cache. The channel-logout event with
 * forceLogout is posted in either case.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectChannelLogout
import com.velberia.shiyou.omnisdk.plugin.account.model.LogoutModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb

suspend fun AccountApi.onChannelAccountLogout(forceLogout: Boolean) {

    val lastLoginUser = UserDb().getLastLoggedInUser()
    // With no stored user there is nothing to clear, so only the event is sent.
    if (lastLoginUser == null) {
        OmniBus.postAccountProjectChannelLogout(forceLogout)
        return
    }

    LogoutModel().logout(lastLoginUser)
    UserDb().deleteUser(lastLoginUser)
    cacheLoggedInUser = null
    OmniBus.postAccountProjectChannelLogout(forceLogout)
}
