/*
 * Serializable holder for the JSON relate_type value, read as boundType, default 0.
 */
package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class BoundState(
    @SerializedName("relate_type")
    val boundType: Int = 0,
) : Serializable
