package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Only tradeNo is non-nullable; any other field may be absent. orderInfo nests an OrderInfo, which
 * must stay Serializable, and whatever object extInfo holds must itself be Serializable, or Java
 * serialization of this result fails.
 */
data class OrderResult(

    @SerializedName("tradeNo")
    val tradeNo: String,

    @SerializedName("channelUid")
    val channelUid: String?,

    @SerializedName("channelTradeNo")
    val channelTradeNo: String?,

    @SerializedName("prepayId")
    val prepayId: String?,

    @SerializedName("nonceStr")
    val nonceStr: String?,

    @SerializedName("customInfo")
    val customInfo: String?,

    @SerializedName("gameTradeNo")
    val gameTradeNo: String?,

    @SerializedName("tokenUrl")
    val tokenUrl: String?,

    @SerializedName("submitTime")
    val submitTime: String?,

    @SerializedName("extInfo")
    val extInfo: Any?,

    @SerializedName("orderInfo")
    val orderInfo: OrderInfo?

) : Serializable {
    /*
     * tradeNo	String	订单号
     * channelUid	String	渠道 id
     * channelTradeNo	String	渠道订单号
     * prepayId	String	预付id
     * nonceStr	String	随机串
     * customInfo	String	自定义透传参数
     * gameTradeNo	String	游戏订单号
     * tokenUrl	String	支付Url
     * submitTime	String	订单提交时间
     * extInfo	Object	拓展信息
     * orderInfo	Object	orderInfo : {
     *      code: String,
     *      msg: String,
     *      channelUid: String,
     *      tradeNo: String,
     *      channelTradeNo: String,
     *      extInfo: {}
     * }
     */
}
