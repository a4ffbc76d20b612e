/*
 * Declares one callback, onEmulator, which receives a file name string.
 */
package com.velberia.shiyou.omnisdk.project.callback

interface EmulatorCallback {

    fun onEmulator(fileName: String)
}
