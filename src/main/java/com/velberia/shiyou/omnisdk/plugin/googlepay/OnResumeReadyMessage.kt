/*
 * Builds an onResume log line that reads the manager's isReady state when it is invoked, not when
 * it is constructed.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：onResume 就绪状态日志
internal class OnResumeReadyMessage(private val manager: BillingManager) : () -> String {
    override fun invoke(): String = "onResume called, isReady:${manager.isReady()}"
}
