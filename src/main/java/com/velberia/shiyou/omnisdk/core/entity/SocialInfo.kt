/*
 * Holds one social profile record, which Gson reads and writes under the listed JSON keys.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

/**
 * The constructor requires all six values because none of them has a default.
 */
data class SocialInfo(
    @SerializedName("id") val id: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("gender") val gender: String,
    @SerializedName("nickName") val nickName: String
)
