package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable
import o9.c

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class AccessToken(
    @c("uid") val uid: String = "",
    @c("createTime") val createTime: Long = 0L,
    @c("expireTime") val expireTime: Long = 0L,
    @c("id") val id: String = "",
    @c("newUser") val newUser: Boolean = false,
    @c("verifySign") val verifySign: String = "",
    @c("verifyTimestamp") val verifyTimestamp: Long = 0L,
) : Serializable
