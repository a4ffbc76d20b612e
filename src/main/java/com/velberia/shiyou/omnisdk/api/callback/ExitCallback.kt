/*
 * Receives one flag telling whether exiting succeeded.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface ExitCallback {
    fun onExit(succeed: Boolean)
}
