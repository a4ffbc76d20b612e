package com.velberia.shiyou.omnisdk.core.manager

import com.velberia.shiyou.omnisdk.core.plugin.Plugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

private inline fun <reified T : Plugin> filterPlugins(whoFirst: Set<String>?, whoLast: Set<String>?): Set<T> {
    val allPlugin: Map<String, Plugin> = PluginManager.instance.allPlugin
    val mapFilter = mutableMapOf<String, Plugin>()
    allPlugin.forEach { (key, value) ->
        if (value is T) {
            mapFilter[key] = value
        }
    }

    // A non-empty whoFirst wins and keeps only its keys. Otherwise whoLast drops its keys. If both
    // are empty, the result is empty.
    val keys = if (!whoFirst.isNullOrEmpty()) {
        mapFilter.keys intersect whoFirst
    } else if (!whoLast.isNullOrEmpty()) {
        mapFilter.keys subtract whoLast
    } else {
        emptySet()
    }
    // LinkedHashSet keeps the order of the key set.
    return keys.mapTo(LinkedHashSet()) {
        mapFilter[it] as T
    }
}
