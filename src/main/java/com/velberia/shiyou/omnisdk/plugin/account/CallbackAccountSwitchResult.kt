/*
 * Stores a switched-to user the same way a login does, then reports it to the waiting
 * resultCallback, or posts a SWITCH event on OmniBus when no callback is waiting.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb

suspend fun AccountApi.callbackAccountSwitchResult(user: User) {
    UserDb().clearLoggedInState()
    val resultUser = UserDb().saveOrUpdate(user)
    cacheLoggedInUser = resultUser
    // The bus event carries the user as passed in, not the resultUser returned by saveOrUpdate.
    if (resultCallback == null) {
        //do bus event
        OmniBus.postAccountProjectSuccess(AccountResult.Type.SWITCH, user)
    } else {
        resultCallback?.onSuccess(resultUser)
        resultCallback = null
    }

}
