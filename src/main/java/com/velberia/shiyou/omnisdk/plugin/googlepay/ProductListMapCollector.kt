/*
 * Turns each billing client received from upstream into a product-details query for the whole
 * product list and sku type, then forwards the result downstream. A null client forwards null
 * without any query. Because emit suspends on the query, the next client waits until the current
 * result is passed on.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlinx.coroutines.flow.FlowCollector

internal class ProductListMapCollector(
    private val downstream: FlowCollector<ProductDetailsResult?>,
    private val products: List<String>,
    private val skuType: SkuType
) : FlowCollector<BillingClient?> {
    override suspend fun emit(value: BillingClient?) {
        val result = if (value == null) null else queryProductDetails(billingClient = value, productList = products, skuType = skuType)
        downstream.emit(result)
    }
}
