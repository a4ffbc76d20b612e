package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：updateProcessState 结束
internal object UpdateProcessEndMessage : () -> String {
    /**
     * Fixed log text marking the end of updateProcessState.
     */
    override fun invoke(): String = "updateProcessState end"
}
