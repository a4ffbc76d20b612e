/*
 * Serializable wrapper for one required string, mapped to JSON "key".
 */
package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ConfigParams(
    @SerializedName("key") val key: String,
): Serializable
