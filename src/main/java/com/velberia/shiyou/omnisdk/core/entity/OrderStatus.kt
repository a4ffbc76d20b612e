package com.velberia.shiyou.omnisdk.core.entity

/**
 * 订单状态，以名称存入 order_trade 的 orderStatus 列
 */
enum class OrderStatus {
    CREATED, PURCHASED, DELIVERED, CANCELLED
}
