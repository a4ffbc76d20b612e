/*
 * Order and player details for one payment, grouped as product, pricing, role and server fields,
 * plus free-form customInfo and additionalParams strings.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.Keep
import androidx.annotation.NonNull
import com.google.gson.annotations.SerializedName

data class PayInfo(
    @Keep
    @NonNull
    val uid: String, //玩家ID
    @Keep
    @NonNull
    val productId: String, //商品ID
    @Keep
    @NonNull
    val productName: String, //商品名称
    @Keep
    @NonNull
    val productDesc: String, //商品描述
    @Keep
    @NonNull
    val productUnit: String, //商品计价单位
    @Keep
    val productUnitPrice: Double, //商品单价
    @Keep
    val productQuantity: Int, //购买数量
    @Keep
    val totalAmount: Double, //订单总金额
    @Keep
    val payAmount: Double, //支付金额
    @Keep
    @NonNull
    val currencyName: String, //游戏币名称
    @Keep
    @NonNull
    val roleId: String, //玩家角色ID
    @Keep
    @NonNull
    val roleName: String, //玩家角色名称
    @Keep
    @NonNull
    val roleLevel: String, //玩家角色等级
    @Keep
    @NonNull
    val roleVipLevel: String, //玩家角色VIP等级
    @Keep
    @NonNull
    val serverId: String, //游戏服务器ID
    @Keep
    @NonNull
    val zoneId: String, //游戏区服ID
    @Keep
    @NonNull
    val partyName: String, //工会名
    @Keep
    @NonNull
    val virtualCurrencyBalance: String, //虚拟货币剩余量
    @Keep
    @NonNull
    val customInfo: String, //自定义字段串
    @Keep
    @NonNull
    val gameTradeNo: String, //游戏的订单号
    @Keep
    @NonNull
    val paymentTypeName: String, //支付方式
    @Keep
    @NonNull
    val additionalParams: String, // 扩展附加字段
    @SerializedName(value = "platTradeNo", alternate = ["sgPlatTradeNo"])
    @NonNull
    val platTradeNo: String, // 订单号
)
