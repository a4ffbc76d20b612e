/*
 * Supplies the fixed log text saying the billing launch found no connection and will reconnect.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：launchBillingFlow disconnected
internal object LaunchBillingDisconnectedMessage : () -> String {
    override fun invoke(): String = "launchBillingFlow disconnected, try to connect"
}
