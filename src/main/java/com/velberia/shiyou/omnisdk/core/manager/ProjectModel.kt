package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

/**
 * When the input lacks them, plugin and channel default to empty lists. Every field has a
 * default, so Kotlin makes the no-argument constructor through which Gson keeps them.
 */
data class ProjectModel(
    @Keep
    val package_name: String = "",
    @Keep
    val version: String = "",
    @Keep
    val support: String = "",
    @Keep
    val plugin: List<PluginEntity> = emptyList(),
    @Keep
    val channel: List<ChannelEntity> = emptyList(),
    @Keep
    val project: Any = emptyMap<String, Any>()
)
