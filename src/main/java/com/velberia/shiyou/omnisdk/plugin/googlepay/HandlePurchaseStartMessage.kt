/*
 * Builds a log line marking the start of handlePurchase, naming the SkuType constant it was given.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.velberia.shiyou.omnisdk.core.entity.SkuType

// BillingManager.kt：handlePurchase 开始日志
internal class HandlePurchaseStartMessage(private val skuType: SkuType) : () -> String {
    override fun invoke(): String = "handlePurchase start, skuType:${skuType.name}"
}
