/*
 * Builds a log line for a purchase update: the BillingResult's response code and debug message,
 * then the purchase list, which prints as null when it is absent.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

// BillingManager.kt：onPurchasesUpdated 回调
internal class OnPurchasesUpdatedMessage(
    private val billingResult: BillingResult,
    private val purchaseList: List<Purchase>?
) : () -> String {
    override fun invoke(): String =
        "onPurchasesUpdated, billingResult: ${billingResult.responseCode} - ${billingResult.debugMessage}, list: $purchaseList"
}
