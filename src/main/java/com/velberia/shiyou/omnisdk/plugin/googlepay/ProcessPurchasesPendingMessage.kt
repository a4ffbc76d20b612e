/*
 * Supplies the fixed log text for a purchase in the PENDING state.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：processPurchases PENDING
internal object ProcessPurchasesPendingMessage : () -> String {
    override fun invoke(): String = "processPurchases, PENDING"
}
