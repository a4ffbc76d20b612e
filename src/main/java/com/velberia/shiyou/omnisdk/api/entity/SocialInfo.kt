package com.velberia.shiyou.omnisdk.api.entity

import o9.c

/**
 * 第三方信息
 */
data class SocialInfo(
    @c("id") val id: String,
    @c("nickName") val nickName: String,
    @c("gender") val gender: String,
    @c("imageUrl") val imageUrl: String,
    @c("width") val width: Int,
    @c("height") val height: Int
)
