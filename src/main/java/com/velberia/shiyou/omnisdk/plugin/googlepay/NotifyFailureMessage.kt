/*
 * Builds a notifyFailure log line from a pair, printing first as the code and second as the
 * message.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：notifyFailure
internal class NotifyFailureMessage(private val codeMsg: Pair<Int, String>) : () -> String {
    override fun invoke(): String = "notifyFailure, code: ${codeMsg.first}, msg: ${codeMsg.second}"
}
