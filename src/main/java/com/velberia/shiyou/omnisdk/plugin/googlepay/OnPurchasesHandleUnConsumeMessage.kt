/*
 * Supplies the fixed log text saying onPurchasesUpdated is handing off to
 * handleUnConsumeOrAcknowledge.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：onPurchasesUpdated 处理未消耗或未确认
internal object OnPurchasesHandleUnConsumeMessage : () -> String {
    override fun invoke(): String = "onPurchasesUpdated, handle handleUnConsumeOrAcknowledge"
}
