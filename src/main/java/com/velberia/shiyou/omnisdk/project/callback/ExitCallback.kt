package com.velberia.shiyou.omnisdk.project.callback

/**
 * Callback for exiting the application.
 *
 */
interface ExitCallback {

    /**
     * One flag carries the whole outcome, so implementations must handle both values.
     */
    fun onExit(confirm: Boolean)
}
