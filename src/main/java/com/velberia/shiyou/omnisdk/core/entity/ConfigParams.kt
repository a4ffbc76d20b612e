package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable
import o9.c

/**
 * key has no default, so every instance needs one.
 */
data class ConfigParams(
    @c("key") val key: String,
): Serializable
