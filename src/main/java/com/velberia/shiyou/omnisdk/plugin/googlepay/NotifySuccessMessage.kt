/*
 * Supplies the fixed log text recording that notifySuccess was called.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：notifySuccess
internal object NotifySuccessMessage : () -> String {
    override fun invoke(): String = "notifySuccess called"
}
