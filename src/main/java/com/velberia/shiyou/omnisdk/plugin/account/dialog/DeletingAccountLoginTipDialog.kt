/*
 * Shows a non-cancelable tip dialog with a fixed message from string resources and two buttons,
 * each of which passes the tap to the optional listener and then dismisses the dialog. onCreate
 * inflates the layout, sizes the window, binds the three views and wires the clicks. The listener
 * is read only when a button is tapped, so it may be set before or after show().
 */
package com.velberia.shiyou.omnisdk.plugin.account.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velberia.shiyou.omnisdk.plugin.account.R

class DeletingAccountLoginTipDialog(context: Context) : Dialog(context) {

    private lateinit var contentTextView: TextView
    private lateinit var switchAccountButton: TextView
    private lateinit var closeCancellationButton: TextView
    /**
     * Stays null until set; a tap then only dismisses the dialog.
     */
    private var listener: DeletingAccountLoginTipDialogListener? = null

    interface DeletingAccountLoginTipDialogListener {
        fun onSwitchAccountListener()

        fun onCloseCancellationListener()

        fun onCloseListener()
    }

    /**
     * Returns this so the setter can be chained, for example straight before show().
     */
    fun setDeletingAccountLoginTipDialogListener(listener: DeletingAccountLoginTipDialogListener): DeletingAccountLoginTipDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView: View = LayoutInflater.from(context).inflate(
            R.layout.omni_account_deleting_account_login_tip_dialog,
            null
        )
        setContentView(rootView)
        val window = window
        window?.run {
            decorView.setBackgroundResource(android.R.color.transparent)
            // 动态设置 Dialog 的宽度，以适应外部情况
            val displayWidth: Int = context.getResources().getDisplayMetrics().widthPixels
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the dialog takes half the screen width; a 1920 px wide display
                // gives 960 px.
                setLayout(displayWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT)
            } else {
                // getDimension returns pixels as a float; with 1080 px width and a 40 px margin
                // this gives 1080 - 80 = 1000 px, truncated by toInt after the subtraction.
                val displayWidth2: Int =
                    (displayWidth - context.getResources()
                        .getDimension(R.dimen.omni_account_deleting_account_login_tip_dialog_parent_margin_lr) * 2).toInt()
                setLayout(displayWidth2, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        // Back presses and outside touches do not close it, so only the two buttons dismiss it.
        setCancelable(false)

        // The !! throws at creation if the layout lacks this id, rather than failing later on a
        // click.
        contentTextView = rootView.findViewById(R.id.omni_account_deleting_account_login_tip_dialog_tv_content)!!
        switchAccountButton =
            rootView.findViewById(R.id.omni_account_deleting_account_login_tip_dialog_tv_switch_account)!!
        closeCancellationButton =
            rootView.findViewById(R.id.omni_account_deleting_account_login_tip_dialog_tv_cancel_delete)!!

        // 切换账号
        switchAccountButton.setOnClickListener {
            listener?.onSwitchAccountListener()
            // The listener runs before dismiss, so it still sees the dialog showing.
            dismiss()
        }
        // 关闭注销
        closeCancellationButton.setOnClickListener {
            listener?.onCloseCancellationListener()
            dismiss()
        }

        // 内容设置
        contentTextView.text = context.getString(R.string.omni_account_login_deleting_dialog_content)

    }


}
