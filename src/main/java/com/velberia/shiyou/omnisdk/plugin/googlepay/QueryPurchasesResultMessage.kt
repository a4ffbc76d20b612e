/*
 * Builds a log line for a purchases query, taking the response code and debug message from the
 * PurchasesResult's BillingResult.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.PurchasesResult

// BillingManager.kt：queryPurchasesAsync 结果日志
internal class QueryPurchasesResultMessage(private val result: PurchasesResult) : () -> String {
    override fun invoke(): String =
        "queryPurchasesAsync billingResult : ${result.billingResult.responseCode} - ${result.billingResult.debugMessage}"
}
