/*
 * Builds an acknowledge-result log line from a BillingResult: the response code, a hyphen, then
 * the debug message.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult

// BillingManager.kt：handleAcknowledge 结果日志
internal class HandleAcknowledgeResultMessage(private val result: BillingResult) : () -> String {
    override fun invoke(): String =
        "handleAcknowledge result: ${result.responseCode}-${result.debugMessage}"
}
