package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb

/**
 * Records the bound user as current; resultCallback is never invoked here.
 */
suspend fun AccountApi.callbackAccountBindResult(user: User) {
    UserDb().clearLoggedInState()
    val resultUser = UserDb().saveOrUpdate(user)
    cacheLoggedInUser = resultUser
}
