/*
 * Supplies the fixed log text saying the billing flow was started successfully.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：launchBillingFlow 启动成功
internal object LaunchBillingStartFlowOkMessage : () -> String {
    override fun invoke(): String = "launchBillingFlow start flow OK"
}
