/*
 * Marks one stored trade as cancelled: run passes the order id, the CANCELLED status and that
 * status's name to updateTradeDao.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus

// BillingManager.kt：onPurchasesUpdated 取消订单
internal class CancelTradeAction(private val orderId: String) {
    fun run() {
        // autoContext is force-unwrapped, so run throws if the provider holds no context yet.
        updateTradeDao(
            ApplicationContextProvider.autoContext!!, orderId, OrderStatus.CANCELLED, OrderStatus.CANCELLED.name
        )
    }
}
