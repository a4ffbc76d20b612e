/*
 * Holds a debug mode flag as a string that defaults to "false".
 */
package com.velberia.shiyou.omnisdk.core.config

data class InternalDebugData(val debugMode: String = "false")
