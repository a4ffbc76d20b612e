/*
 * Rewrites server error pairs. A code of -4 outside the CN platform becomes accessTokenError,
 * whose message comes from getErrorString with 4. Every other pair is returned unchanged.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.basic.getErrorString
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil

object ServerResponseCode {

    private fun errorMessage(code: Int): String {
        return getErrorString(code, "omni_account_server_error")
    }

    val accessTokenError: Pair<Int, String> get() = Pair(-4, errorMessage(4))

    fun getError(error: Pair<Int, String>): Pair<Int, String> {
        return if (error.first == -4 && !ConfigUtil.isCnPlatform) accessTokenError else error
    }
}
