/*
 * Supplies the fixed log text recording that notifyNetworkError was called.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：notifyNetworkError
internal object NotifyNetworkErrorMessage : () -> String {
    override fun invoke(): String = "notifyNetworkError called"
}
