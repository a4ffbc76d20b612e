/*
 * Supplies the fixed log text saying the user cancelled during a purchase update.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：onPurchasesUpdated 用户取消
internal object OnPurchasesUserCanceledMessage : () -> String {
    override fun invoke(): String = "onPurchasesUpdated, user canceled"
}
