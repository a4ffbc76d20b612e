/*
 * String constants naming the data plugins, each a short lowercase identifier.
 */
package com.velberia.shiyou.omnisdk.core.config

object DataPluginName {

    const val APPLOG = "applog"
    const val WHALE = "whale"
    const val KWAIMONITOR = "kwaimonitor"
    const val HIO = "hio"
    const val THINKING = "thinking"
    const val GISM = "gism"
    const val GDT = "gdt"
    const val REYUN = "reyun"

}
