/*
 * Connects the payment-failure tip dialog back to the BillingManager: when the dialog reports that
 * it was closed, the stored SDK code and message, the channel code and message, and the order are
 * passed unchanged to postFailure.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.plugin.googlepay.ui.PayFailTipDialog

// BillingManager.kt：PayFailTipDialogListener
internal class PayFailDialogCloseListener(
    private val manager: BillingManager,
    private val sdkCodeMsg: Pair<Int, String>,
    private val channelCodeMsg: Pair<Int, String>,
    private val order: Order
) : PayFailTipDialog.PayFailTipDialogListener {
    override fun onCloseListener() {
        manager.postFailure(sdkCodeMsg, channelCodeMsg, order)
    }
}
