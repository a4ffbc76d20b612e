/*
 * Links an order id to the game's trade number and extra JSON.
 */
package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

data class Order(
    @Keep
    val orderId: String,
    val gameTradeNo: String,
    @Keep
    val extJson: String
)
