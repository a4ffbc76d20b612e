/*
 * Clears the logged-in state in UserDb, saves the user, caches the saved copy, then hands it to
 * the waiting resultCallback once.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb

suspend fun AccountApi.callbackAccountResult(user: User) {
    UserDb().clearLoggedInState()
    val resultUser = UserDb().saveOrUpdate(user)
    cacheLoggedInUser = resultUser
    resultCallback?.onSuccess(resultUser)
    // Cleared so that a later result cannot reach the same callback twice.
    resultCallback = null
}
