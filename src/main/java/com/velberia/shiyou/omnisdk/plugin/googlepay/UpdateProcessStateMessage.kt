package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus

// BillingManager.kt：updateProcessState 开始
internal class UpdateProcessStateMessage(private val orderStatus: OrderStatus, private val purchase: Purchase) : () -> String {
    override fun invoke(): String = "updateProcessState, orderStatus:${orderStatus.name}, purchase: $purchase"
}
