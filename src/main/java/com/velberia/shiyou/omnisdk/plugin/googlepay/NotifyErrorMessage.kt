/*
 * Builds a notifyError log line from a pair, printing first as the code and second as the message.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：notifyError
internal class NotifyErrorMessage(private val codeMsg: Pair<Int, String>) : () -> String {
    override fun invoke(): String = "notifyError, code: ${codeMsg.first}, msg: ${codeMsg.second}"
}
