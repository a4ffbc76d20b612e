/*
 * Supplies the fixed log text saying the billing flow is ready to start.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：launchBillingFlow ready
internal object LaunchBillingReadyMessage : () -> String {
    override fun invoke(): String = "launchBillingFlow ready to start"
}
