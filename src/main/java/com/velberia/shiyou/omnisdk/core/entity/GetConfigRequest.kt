/*
 * Request body for fetching config, serialized by Gson with snake_case keys such as app_id and
 * sdk_version.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

data class GetConfigRequest(
    @SerializedName("app_id") val appId: String,
    @SerializedName("plan_id") val planId: String,
    @SerializedName("channel_id") val channelId: String,
    @SerializedName("channel_version") val channelVersion: String,
    @SerializedName("device_platform") val devicePlatform: String = "android",
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("sign") val sign: String = ""
)
