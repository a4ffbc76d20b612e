/*
 * Shows a non-cancelable tip after a failed payment, with a close icon and a confirm button. Both
 * controls notify an optional listener and then dismiss the dialog. onCreate inflates the layout
 * and sizes the window from the screen width. The listener is set by a chained call and is read
 * only on click.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.velberia.shiyou.omnisdk.plugin.googlepay.R

/**
 * 提示Dialog
 */
class PayFailTipDialog(context: Context) : Dialog(context) {
    private lateinit var closeImageView: ImageView
    private lateinit var sureButton: Button
    private var listener: PayFailTipDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.omni_google_pay_dialog_tip_dialog, null)
        setContentView(view)

        val window = window
        if (window != null) {
            // Clears the default window background so only the inflated layout is drawn.
            window.decorView.setBackgroundResource(android.R.color.transparent)
            val size = context.resources.displayMetrics
            val width = size.widthPixels
            // Landscape takes half the screen width, e.g. 2400 px gives 1200; portrait subtracts
            // the margin dimension from both sides, e.g. 1080 px minus 2 × 40 px gives 1000.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                window.setLayout(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                window.setLayout(
                    (
                            width - context.resources
                                .getDimension(R.dimen.omni_sg_account_deleting_account_login_tip_dialog_parent_margin_lr) * 2
                            ).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // Back presses and outside taps cannot dismiss it, so the user closes it only through the
        // two views below.
        setCancelable(false)
        closeImageView = view.findViewById<ImageView>(R.id.omni_google_pay_dialog_close_image_view)!!
        sureButton = view.findViewById<Button>(R.id.omni_google_pay_dialog_sure_button)!!
        closeImageView.setOnClickListener { closeDialog() }
        sureButton.setOnClickListener { closeDialog() }
    }

    fun setPayFailTipDialogListener(listener: PayFailTipDialogListener): PayFailTipDialog {
        this.listener = listener
        return this
    }

    interface PayFailTipDialogListener {
        fun onCloseListener()
    }

    /**
     * The listener fires before dismiss; with no listener set, the dialog just closes.
     */
    private fun closeDialog() {
        listener?.onCloseListener()
        dismiss()
    }
}
