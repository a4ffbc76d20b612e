/*
 * Handles each connection result in turn. It first logs the response code. When isResponseOk
 * accepts the result, it resets the manager's reconnectTime to 1000. Any other non-null result
 * goes to handleResponseCode tagged startConnection. A null result makes the manager connect
 * again.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.FlowCollector

// BillingManager.kt：startConnection 收集器
internal class StartConnectionCollector(private val manager: BillingManager) : FlowCollector<BillingResult?> {
    override suspend fun emit(value: BillingResult?) {
        manager.printLog(InitResponseCodeMessage(value))
        if (value != null) {
            if (isResponseOk(value)) {
                manager.reconnectTime = 1000L
            } else {
                manager.handleResponseCode(value, "startConnection")
            }
        } else {
            manager.connectToPlayBillingService()
        }
    }
}
