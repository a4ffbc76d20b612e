/*
 * Builds a consume-result log line from a BillingResult: the response code, a hyphen, then the
 * debug message.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult

// BillingManager.kt：handleConsume 结果日志
internal class HandleConsumeResultMessage(private val result: BillingResult) : () -> String {
    override fun invoke(): String =
        "handleConsume result: ${result.responseCode}-${result.debugMessage}"
}
