/*
 * Holds five string fields that describe one channel entry, each marked with @Keep.
 */
package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

data class ChannelEntity(
    @Keep val channel_name: String,
    @Keep val class_name: String,
    @Keep val description: String,
    @Keep val artifactId: String,
    @Keep val version: String,
)
