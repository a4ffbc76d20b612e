package com.velberia.shiyou.omnisdk.api.entity

import o9.c

/**
 * All fields are non-nullable. shareType, imageType and imageUri are Int codes, not strings.
 */
data class BrowserShareParam(
    @c("platform")
    val platform: String,
    @c("share_type")
    val shareType: Int,
    @c("image_type")
    val imageType: Int,
    @c("image_uri")
    val imageUri: Int,
    @c("title")
    val title: String,
    @c("content")
    val content: String,
    @c("url")
    val url: String
)
