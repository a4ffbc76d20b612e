/*
 * Wraps an already formatted string so it can be passed as a log supplier.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：handleResponseCode 日志
internal class ResponseCodeMessage(private val msg: String) : () -> String {
    override fun invoke(): String = msg
}
