/*
 * Supplies the fixed log text for a purchase whose state is UNSPECIFIED_STATE.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：processPurchases UNSPECIFIED_STATE
internal object ProcessPurchasesUnspecifiedStateMessage : () -> String {
    override fun invoke(): String = "processPurchases, UNSPECIFIED_STATE"
}
