/*
 * Supplies, when invoked, a fixed log text saying the app has no Play Billing service connection.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：GP服务断开错误日志
internal object GpServiceDisconnectedMessage : () -> String {
    override fun invoke(): String =
        "GP-SERVICE_DISCONNECTED, App is not connected to the Play Store service via the Google Play Billing Library."
}
