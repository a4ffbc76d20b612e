/*
 * Privacy text read by Gson from the JSON keys "content" and "title".
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

data class PrivacyData(
    @SerializedName("content")
    val content: String,
    @SerializedName("title")
    val title: String
)
