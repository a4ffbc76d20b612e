/*
 * Holds app and channel config maps and merges them.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetConfigResult(
    @SerializedName("appConfig") val appConfig: Map<String, Any?>? = null,
    @SerializedName("channelConfig") val channelConfig: Map<String, Any?>? = null
) : Serializable {
    /**
     * On a shared key the channel entry wins: app {a=1} and channel {a=2} give {a=2}; a null map
     * counts as empty.
     */
    val resultMap: Map<String, Any?> get() {
        return (appConfig ?: emptyMap()) + (channelConfig ?: emptyMap())
    }
}
