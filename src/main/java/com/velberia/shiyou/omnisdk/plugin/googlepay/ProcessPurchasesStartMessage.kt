/*
 * Builds a log line marking the start of processPurchases, showing the Purchase through its
 * toString.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase

// BillingManager.kt：processPurchases 开始
internal class ProcessPurchasesStartMessage(private val purchase: Purchase) : () -> String {
    override fun invoke(): String = "processPurchases start, purchases: $purchase"
}
