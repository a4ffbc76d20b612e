package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase

// BillingManager.kt：handleUnConsumeOrUnAcknowledge 成功日志
internal class UnConsumeSuccessMessage(private val list: List<Purchase>) : () -> String {
    /**
     * Prints the whole purchase list through its toString, so long lists give long lines.
     */
    override fun invoke(): String = "handleUnConsumeOrUnAcknowledge, success list : $list"
}
