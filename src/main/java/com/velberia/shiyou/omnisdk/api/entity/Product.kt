package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.NonNull
import androidx.annotation.Nullable

/**
 * 充值商品信息。
 *
 * @param skuType 商品类型。
 * @param productId 商品 ID。
 * @param productName 商品名称。
 * @param productDesc 商品描述。
 * @param productPrice 商品定价。
 * @param payAmount 支付金额。
 * @param currency 币种。
 * @param serverId 服务器 ID。
 * @param roleId 角色 ID。
 * @param gameTradeNo 游戏交易号。
 * @param gameCallbackUrl 游戏回调地址。
 * @param extJson 扩展 JSON。
 * @param zoneId 区 ID。
 * @param roleName 角色名称。
 * @param roleLevel 角色等级。
 * @param roleVipLevel VIP 等级。
 */
data class Product(
    val skuType: SkuType,
    @NonNull val productId: String,
    @NonNull val productName: String,
    @NonNull val productDesc: String,
    val productPrice: Double,
    val payAmount: Double,
    @NonNull val currency: String,
    @NonNull val serverId: String,
    @NonNull val roleId: String,
    @NonNull val gameTradeNo: String,
    @NonNull val gameCallbackUrl: String,
    @NonNull val extJson: String,
    @Nullable val zoneId: String?,
    @Nullable val roleName: String?,
    @Nullable val roleLevel: String?,
    @Nullable val roleVipLevel: String?,
) {
    // 不带区服与角色附加信息的构造，附加字段均为 null
    constructor(
        skuType: SkuType,
        @NonNull productId: String,
        @NonNull productName: String,
        @NonNull productDesc: String,
        productPrice: Double,
        payAmount: Double,
        @NonNull currency: String,
        @NonNull serverId: String,
        @NonNull roleId: String,
        @NonNull gameTradeNo: String,
        @NonNull gameCallbackUrl: String,
        @NonNull extJson: String,
    ) : this(
        skuType,
        productId,
        productName,
        productDesc,
        productPrice,
        payAmount,
        currency,
        serverId,
        roleId,
        gameTradeNo,
        gameCallbackUrl,
        extJson,
        null,
        null,
        null,
        null,
    )
}
