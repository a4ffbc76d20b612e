package com.velberia.shiyou.omnisdk.core.callback.inner

interface ExitCallback {
    /**
     * True when the channel shows its own exit flow, false when the SDK should handle it.
     */
    fun onExit(channelExit: Boolean)
}
