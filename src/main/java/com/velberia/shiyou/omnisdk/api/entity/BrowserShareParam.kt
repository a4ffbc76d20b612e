/*
 * Describes the share action offered by the in-app browser, mapped from snake_case JSON keys by
 * Gson.
 */
package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Nested in BrowserParams as its nullable shareParam.
 */
data class BrowserShareParam(
    @SerializedName("platform")
    val platform: String,
    @SerializedName("share_type")
    val shareType: Int,
    @SerializedName("image_type")
    val imageType: Int,
    @SerializedName("image_uri")
    val imageUri: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("url")
    val url: String
)
