/*
 * When getDisconnected reports the launch result as disconnected, run logs that and asks the
 * BillingManager to reconnect; for any other result it does nothing.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult

// BillingManager.kt：launchBillingFlow 断开连接处理
internal class LaunchBillingDisconnectCheck(
    private val result: BillingResult,
    private val manager: BillingManager
) {
    fun run() {
        if (getDisconnected(result)) {
            manager.printLog(LaunchBillingDisconnectedMessage)
            manager.connectToPlayBillingService()
        }
    }
}
