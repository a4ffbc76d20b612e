package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable
import o9.c

/**
 * Stored under the key relate_type, and defaults to 0.
 */
data class BoundState(
    @c("relate_type")
    val boundType: Int = 0,
) : Serializable
