package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep
import androidx.annotation.NonNull
import com.google.gson.annotations.SerializedName

/**
 * <p>
 *     充值参数
 * </p>
 *
 * <table border="1" style="width:100%">
 * <tr><td><b>支付参数</b><td><b>类型</b><td><b>说明</b></td></tr>
 * <tr><td>uid</td><td>String</td><td>用户uid</td></tr>
 * <tr><td>productId</td><td>String</td><td>产品id</td></tr>
 * <tr><td>productName</td><td>String</td><td>商品名称</td></tr>
 * <tr><td>productDesc</td><td>String</td><td>产品描述</td></tr>
 * <tr><td>productUnit</td><td>String</td><td>产品单位</td></tr>
 * <tr><td>productUnitPrice</td><td>Double</td><td>单价</td></tr>
 * <tr><td>productQuantity</td><td>Int</td><td>产品数量</td></tr>
 * <tr><td>totalAmount</td><td>Double</td><td>产品总价</td></tr>
 * <tr><td>payAmount</td><td>Double</td><td>应付金额</td></tr>
 * <tr><td>currencyName</td><td>String</td><td>货币名称</td></tr>
 * <tr><td>roleId</td><td>String</td><td>角色id</td></tr>
 * <tr><td>roleName</td><td>String</td><td>角色名</td></tr>
 * <tr><td>roleLevel</td><td>String</td><td>角色等级</td></tr>
 * <tr><td>roleVipLevel</td><td>String</td><td>角色VIP等级</td></tr>
 * <tr><td>serverId</td><td>String</td><td>服务器ID</td></tr>
 * <tr><td>zoneId</td><td>String</td><td>分区ID</td></tr>
 * <tr><td>partyName</td><td>String</td><td>公会名称</td></tr>
 * <tr><td>virtualCurrencyBalance</td><td>String</td><td>游戏当前的货币余额</td></tr>
 * <tr><td>customInfo</td><td>String</td><td>自定义信息</td></tr>
 * <tr><td>gameTradeNo</td><td>String</td><td>游戏订单id</td></tr>
 * <tr><td>paymentTypeName</td><td>String</td><td>充值渠道</td></tr>
 * <tr><td>additionalParams</td><td>String</td><td>附加参数</td></tr>
 * <tr><td>platTradeNo</td><td>String</td><td>平台交易号</td></tr>
 * </table>
 */
data class PayInfo(
    @NonNull @Keep val uid: String,
    @NonNull @Keep val productId: String,
    @NonNull @Keep val productName: String,
    @NonNull @Keep val productDesc: String,
    @NonNull @Keep val productUnit: String,
    @Keep val productUnitPrice: Double,
    @Keep val productQuantity: Int,
    @Keep val totalAmount: Double,
    @Keep val payAmount: Double,
    @NonNull @Keep val currencyName: String,
    @NonNull @Keep val roleId: String,
    @NonNull @Keep val roleName: String,
    @NonNull @Keep val roleLevel: String,
    @NonNull @Keep val roleVipLevel: String,
    @NonNull @Keep val serverId: String,
    @NonNull @Keep val zoneId: String,
    @NonNull @Keep val partyName: String,
    @NonNull @Keep val virtualCurrencyBalance: String,
    @NonNull @Keep val customInfo: String,
    @NonNull @Keep val gameTradeNo: String,
    @NonNull @Keep val paymentTypeName: String,
    @NonNull @Keep val additionalParams: String,
    @NonNull @SerializedName(value = "platTradeNo", alternate = ["sgPlatTradeNo"]) val platTradeNo: String,
)
