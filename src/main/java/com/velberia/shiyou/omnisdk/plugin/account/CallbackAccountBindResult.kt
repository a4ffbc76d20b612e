package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb

/**
 * Records the bound user as current and tells the game on OmniBus; resultCallback is not used.
 */
suspend fun AccountApi.callbackAccountBindResult(user: User) {
    UserDb().clearLoggedInState()
    val resultUser = UserDb().saveOrUpdate(user)
    cacheLoggedInUser = resultUser
    OmniBus.postAccountProjectSuccess(AccountResult.Type.BIND, resultUser)
}
