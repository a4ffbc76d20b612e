/*
 * Supplies the fixed log text for a purchase in the PURCHASED state.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：processPurchases PURCHASED
internal object ProcessPurchasesPurchasedMessage : () -> String {
    override fun invoke(): String = "processPurchases, PURCHASED"
}
