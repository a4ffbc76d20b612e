package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 登录完成后统一返回登录信息的实体类，用于支持多平台登录
 */
data class LoginResultNew(
    @SerializedName("userId")
    val userId: String = "",

    @SerializedName("providerUserName")
    val providerUserName: String = "",

    @SerializedName("state")
    val state: Int = 0,

    @SerializedName("supportLoginType")
    var supportLoginType: MutableList<String>,

    @SerializedName("providerAccountInfos")
    var providerAccountInfos: MutableMap<String, ProviderAccountInfo>,

    @SerializedName("token")
    val token: String = "",

    @SerializedName("certification")
    val certification: String? = null,

    @SerializedName("extData")
    val extData: Any? = null,

    @SerializedName("currentProvider")
    val currentProvider: String = "",

    ) : Serializable {
    /*
     * userId	String	用户id
     * providerUserName	String	第三方用户名
     * state	int	状态
     * supportLoginType	String List	用户支持的登录方式列表
     * providerAccountInfos	Map	用户多平台登录信息
     * extData		额外信息
     * currentProvider	String	当前用户登录的平台类型
     */

}
