/*
 * Builds a log line with a connection result's response code; a null result prints as null.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult

// BillingManager.kt：startConnection 日志
internal class InitResponseCodeMessage(private val result: BillingResult?) : () -> String {
    override fun invoke(): String =
        "initBillingClient responseCode: ${result?.responseCode}"
}
