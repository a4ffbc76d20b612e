/*
 * Supplies the fixed log text recording that initBillingClient was called.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：initBillingClient 调用
internal object InitBillingClientMessage : () -> String {
    override fun invoke(): String = "initBillingClient called"
}
