/*
 * Immutable payment outcome that pairs an SDK code and message with an optional channel code and
 * message and an optional order.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.core.entity.Order

data class PayResult(
    val sdkCodeMsg: Pair<Int, String>,
    val channelCodeMsg: Pair<Int, String>?,
    val order: Order? = null,
    val verifyService: Boolean = false,
)
