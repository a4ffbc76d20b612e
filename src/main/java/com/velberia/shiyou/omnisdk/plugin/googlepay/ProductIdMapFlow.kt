/*
 * Acts as a map operator: collecting it collects the upstream client flow through a
 * ProductIdMapCollector, so each emitted client becomes one ProductDetailsResult, or null, for the
 * fixed product id. Nothing is queried until something collects it.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// BillingManager.kt：fetchProductDetails 按商品ID查询
internal class ProductIdMapFlow(private val upstream: Flow<BillingClient?>, private val skuType: SkuType, private val productId : String): Flow<ProductDetailsResult?> {
    override suspend fun collect(collector: FlowCollector<ProductDetailsResult?>) {
        upstream.collect(ProductIdMapCollector(collector, skuType, productId))
    }
}
