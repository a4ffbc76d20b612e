/*
 * Builds a launch-result log line from a numeric code, a message and the product details list,
 * printed through the list's toString.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.ProductDetails

// BillingManager.kt：launchBillingFlow 结果
internal class LaunchBillingFlowResultMessage(
    private val code: Int,
    private val msg: String,
    private val productDetailsList: List<ProductDetails>
) : () -> String {
    override fun invoke(): String =
        "launchBillingFlow billingResult:$code-$msg, list: $productDetailsList"
}
