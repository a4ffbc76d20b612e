/*
 * Carries one set of build settings, all as strings; @Keep on each field stops code shrinking from
 * removing or renaming them.
 */
package com.velberia.shiyou.omnisdk.core.config

import androidx.annotation.Keep

data class OmniSDKBuildInfo(
    @Keep val buildNumber: String,
    @Keep val appId: String,
    @Keep val appKey: String,
    @Keep val planId: String,
    @Keep val channelId: String,
    @Keep val channelVersion: String,
    @Keep val channelName: String,
    @Keep val support: String,
    @Keep val privacyApi: String,
    @Keep val serverUrl: String
)
