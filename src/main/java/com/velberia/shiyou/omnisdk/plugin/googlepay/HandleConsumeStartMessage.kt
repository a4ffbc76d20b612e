/*
 * Supplies the fixed log text marking the start of handleConsume.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：handleConsume 开始日志
internal object HandleConsumeStartMessage : () -> String {
    override fun invoke(): String = "handleConsume start"
}
