package com.velberia.shiyou.omnisdk.core.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 充值商品，Room 的 product 表一行；id 为游戏交易号，为空时用下单时刻的毫秒数
 */
@Entity(tableName = "product")
data class Product(
    @PrimaryKey
    val id: String,
    val skuType: SkuType,
    val productId: String,
    val productName: String,
    val productDesc: String,
    val productPrice: Double,
    val payAmount: Double,
    val currency: String,
    val serverId: String,
    val roleId: String,
    val gameTradeNo: String,
    val gameCallbackUrl: String,
    val extJson: String,
    val zoneId: String?,
    val roleName: String?,
    val roleLevel: String?,
    val roleVipLevel: String?,
)
