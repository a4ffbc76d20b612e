package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class OrderInfo(
    @SerializedName("code")
    val code: String,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("channelUid")
    val channelUid: String,

    @SerializedName("tradeNo")
    val tradeNo: String,

    @SerializedName("channelTradeNo")
    val channelTradeNo: String?,

    @SerializedName("extInfo")
    val extInfo: Any?

) : Serializable {
    /*
     * code	String	结果
     * msg	String	错误信息
     * channelUid	String	渠道 id
     * tradeNo	String	订单号
     * channelTradeNo	String	渠道订单号
     * extInfo	Object	拓展信息
     */
}
