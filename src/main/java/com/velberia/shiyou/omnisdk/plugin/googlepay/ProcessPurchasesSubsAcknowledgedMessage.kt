/*
 * Builds a log line for a subscription purchase that is already acknowledged, labelled CLOSED,
 * followed by the Purchase itself.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase

// BillingManager.kt：processPurchases CLOSED SUBS 已确认
internal class ProcessPurchasesSubsAcknowledgedMessage(private val purchase: Purchase) : () -> String {
    override fun invoke(): String = "processPurchases, CLOSED, SUBS isAcknowledged = true, purchase:$purchase"
}
