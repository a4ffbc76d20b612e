/*
 * Builds a log line marking the start of the billing flow, with the orderId of the given Order.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.velberia.shiyou.omnisdk.core.entity.Order

// BillingManager.kt：launchBillingFlow 开始
internal class LaunchBillingFlowStartMessage(private val order: Order) : () -> String {
    override fun invoke(): String = "launchBillingFlow start orderId: ${order.orderId}"
}
