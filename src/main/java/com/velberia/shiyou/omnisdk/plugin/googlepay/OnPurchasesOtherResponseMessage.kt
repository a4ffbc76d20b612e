/*
 * Supplies the fixed log text for purchase updates that carry any other response code.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：onPurchasesUpdated 其他响应码
internal object OnPurchasesOtherResponseMessage : () -> String {
    override fun invoke(): String = "onPurchasesUpdated, Other-ResponseCode handle"
}
