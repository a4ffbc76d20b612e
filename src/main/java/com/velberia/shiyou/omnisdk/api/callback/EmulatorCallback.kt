/*
 * Being a fun interface, it can be implemented by a lambda; adId may be null.
 */
package com.velberia.shiyou.omnisdk.api.callback

fun interface EmulatorCallback {
    fun onEmulator(adId: String?)
}
