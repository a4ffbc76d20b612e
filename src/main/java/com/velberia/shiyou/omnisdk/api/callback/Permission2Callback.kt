/*
 * Receives the result of a permission request as a single message string.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface Permission2Callback {
    fun onResult(message: String)
}
