/*
 * Room row for one order keyed by orderId; status, event, payer order ID and notification JSON can
 * change after insert.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "order_trade")
data class OrderTrade(
    @PrimaryKey
    val orderId: String,
    var orderStatus: String,
    var orderEvent: String,
    val skuType: Int,
    var payerOrderId: String,
    var notifyJson: String, // 回调通知的完整json
    val timestamp: Long
)
