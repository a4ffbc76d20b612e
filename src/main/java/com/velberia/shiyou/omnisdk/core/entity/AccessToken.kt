/*
 * Serializable token record mapped by Gson: uid, id, creation and expiry times, a new-user flag,
 * and a verification sign and timestamp, each defaulting to empty, zero or false.
 */
package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("uid") val uid: String = "",
    @SerializedName("createTime") val createTime: Long = 0L,
    @SerializedName("expireTime") val expireTime: Long = 0L,
    @SerializedName("id") val id: String = "",
    @SerializedName("newUser") val newUser: Boolean = false,
    @SerializedName("verifySign") val verifySign: String = "",
    @SerializedName("verifyTimestamp") val verifyTimestamp: Long = 0L,
) : Serializable
