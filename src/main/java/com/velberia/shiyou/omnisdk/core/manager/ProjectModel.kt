package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

/**
 * When the input lacks them, plugin and channel default to empty lists.
 */
data class ProjectModel(
    @Keep
    val package_name: String,
    @Keep
    val version: String,
    @Keep
    val support: String,
    @Keep
    val plugin: List<PluginEntity> = emptyList(),
    @Keep
    val channel: List<ChannelEntity> = emptyList(),
    @Keep
    val project: Any
)
