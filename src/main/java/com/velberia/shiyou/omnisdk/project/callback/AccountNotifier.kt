/*
 * Declares the account callbacks: one success method per operation, a shared failure method keyed
 * by AccountResult.Type, and a kicked-out notice.
 */
package com.velberia.shiyou.omnisdk.project.callback

import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult

interface AccountNotifier {

    fun onLoginSuccess()

    fun onSwitchSuccess()

    fun onLogoutSuccess()

    fun onBindSuccess()

    fun onDeleteSuccess()

    fun onRestoreSuccess()

    /**
     * If the caller omits secondary, it is code -1 with an empty message.
     */
    fun onFailure(type: AccountResult.Type, primary: Pair<Int, String>,
                         secondary: Pair<Int, String> = -1 to "")

    fun onKickedOut(receive: Boolean)
}
