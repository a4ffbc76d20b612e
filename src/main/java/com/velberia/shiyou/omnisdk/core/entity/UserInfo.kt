/*
 * Carries account details that Gson maps by the listed keys, and the class is Java Serializable.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * extData is typed Any?, so its runtime value must also be serializable for the object to
 * serialize.
 */
data class UserInfo(
    @SerializedName("uid") val uid: String = "",  // 官网id
    @SerializedName("cpUid") val cpUid: String = "",
    @SerializedName("showName") val showName: String = "", // 别名
    @SerializedName("phone") val phone: String = "",
    @SerializedName("relateType") val relateType: Int = 0,
    @SerializedName("extData") val extData: Any? = null,
    @SerializedName("state") val state: Int = 0
) : Serializable
