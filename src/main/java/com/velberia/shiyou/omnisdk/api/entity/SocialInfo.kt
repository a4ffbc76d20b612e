package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * 第三方信息
 */
data class SocialInfo(
    @SerializedName("id") val id: String,
    @SerializedName("nickName") val nickName: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
