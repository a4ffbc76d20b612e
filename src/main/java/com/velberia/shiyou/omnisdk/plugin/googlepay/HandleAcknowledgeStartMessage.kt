/*
 * Supplies the fixed log text marking the start of handleAcknowledge.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：handleAcknowledge 开始日志
internal object HandleAcknowledgeStartMessage : () -> String {
    override fun invoke(): String = "handleAcknowledge start"
}
