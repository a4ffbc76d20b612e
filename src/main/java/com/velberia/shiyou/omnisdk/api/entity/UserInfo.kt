/*
 * Gson maps this immutable login record by each @SerializedName key, not by the Kotlin names:
 * tokenId reads "token" and extData reads "ext".
 */
package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Only extData and verifySign are nullable, and data-class equality compares all ten properties.
 */
data class UserInfo(
    @SerializedName("uid")
    val uid: String,            //玩家在统一登录系统的uid
    @SerializedName("cpUid")
    val cpUid: String,          //玩家在第三方渠道的用户ID
    @SerializedName("type")
    val type: Int,              //用户的登录方式
    @SerializedName("token")
    val tokenId: String,        //用户的令牌标识
    @SerializedName("showName")
    val showName: String,       //用户的显示名字
    @SerializedName("certification")
    val certification: String,  //令牌的接口名字
    @SerializedName("isRelated")
    val isRelated: Boolean,     //是否已关联
    @SerializedName("ext")
    val extData: Any?,          //扩展数据
    @SerializedName("verifySign")
    val verifySign: String?,    //用于CP方服务器校验
    @SerializedName("verifyTimestamp")
    val verifyTimestamp: Long   //登录时间戳
)
