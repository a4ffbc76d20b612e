/*
 * Acts as a map operator: collecting it collects the upstream client flow through a
 * ProductListMapCollector, so each emitted client becomes one ProductDetailsResult, or null, for
 * the fixed product list. Nothing is queried until something collects it.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// BillingManager.kt：fetchProductDetails 按商品列表查询
internal class ProductListMapFlow(private val upstream: Flow<BillingClient?>, private val products : List<String>, private val skuType: SkuType): Flow<ProductDetailsResult?> {
    override suspend fun collect(collector: FlowCollector<ProductDetailsResult?>) {
        upstream.collect(ProductListMapCollector(collector, products, skuType))
    }
}
