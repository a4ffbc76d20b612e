/*
 * Names the four plugin functions as fixed enum constants.
 */
package com.velberia.shiyou.omnisdk.core.config

enum class PluginFunctionName {
    LOGIN,
    PAY,
    SHARE,
    SWITCH_ACCOUNT
}
