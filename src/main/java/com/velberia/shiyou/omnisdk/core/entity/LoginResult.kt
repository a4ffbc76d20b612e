package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// Data class for login result
data class LoginResult(
    @SerializedName(value = "access_token", alternate = ["accesstoken"]) val accessToken: AccessToken? = null,
    @SerializedName("userinfo") val userInfo: UserInfo? = null,
    @SerializedName("certification") val certification: String? = null
) : Serializable
