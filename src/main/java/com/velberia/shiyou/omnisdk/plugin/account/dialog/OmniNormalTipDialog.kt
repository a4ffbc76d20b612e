/*
 * Shows a non-cancelable two-button tip dialog whose message and button labels are set through
 * chainable setters, each button calling the listener and then dismissing. The views are looked up
 * only in onCreate, which Android runs on the first show() or create(). Until then the three
 * TextView fields are null and the text setters do nothing, so texts must be set after show().
 * Window sizing follows the same rule as the other tip dialog: half the width in landscape,
 * otherwise full width minus both side margins.
 */
package com.velberia.shiyou.omnisdk.plugin.account.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velberia.shiyou.omnisdk.plugin.account.R

class OmniNormalTipDialog(context: Context) : Dialog(context) {

    private var listener: OmniNormalTipDialogListener? = null
    /**
     * Null until onCreate binds it; every use goes through a safe call.
     */
    private var tvContent: TextView? = null
    private var tvLeft: TextView? = null
    private var tvRight: TextView? = null

    interface OmniNormalTipDialogListener {
        fun onLeftClickListener()

        fun onRightClickListener()
    }

    fun setOmniNormalTipDialogListener(listener: OmniNormalTipDialogListener): OmniNormalTipDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView: View = LayoutInflater.from(context).inflate(R.layout.omni_account_normal_dialog, null)
        setContentView(rootView)
        val window = window
        window?.run {
            decorView.setBackgroundResource(android.R.color.transparent)
            // 动态设置 Dialog 的宽度，以适应外部情况
            val displayWidth: Int = context.getResources().getDisplayMetrics().widthPixels
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLayout(displayWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT)
            } else {
                // For example, a 720 px wide portrait screen with a 32 px margin gives 720 - 64 =
                // 656 px.
                val displayWidth2: Int =
                    (displayWidth - context.getResources()
                        .getDimension(R.dimen.omni_account_normal_tip_dialog_parent_margin_lr) * 2).toInt()
                setLayout(displayWidth2, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        // Only the left and right buttons can close the dialog.
        setCancelable(false)

        tvContent = rootView.findViewById(R.id.omni_account_normal_dialog_tv_content)
        tvLeft = rootView.findViewById(R.id.omni_account_normal_dialog_tv_left)
        tvRight = rootView.findViewById(R.id.omni_account_normal_dialog_tv_right)
        tvLeft?.setOnClickListener {
            listener?.onLeftClickListener()
            dismiss()
        }
        tvRight?.setOnClickListener {
            listener?.onRightClickListener()
            dismiss()
        }

    }

    /**
     * An empty string leaves the layout's default text in place; a call made before onCreate is
     * dropped silently.
     */
    fun setContentText(content: String): OmniNormalTipDialog {
        if (!TextUtils.isEmpty(content)) {
            tvContent?.text = content
        }
        return this
    }

    /**
     * Same rules as setContentText: empty input is ignored and nothing happens before onCreate.
     */
    fun setLeftText(content: String): OmniNormalTipDialog {
        if (!TextUtils.isEmpty(content)) {
            tvLeft?.text = content
        }
        return this
    }

    /**
     * Same rules as setLeftText, applied to the right button.
     */
    fun setRightText(content: String): OmniNormalTipDialog {
        if (!TextUtils.isEmpty(content)) {
            tvRight?.text = content
        }
        return this
    }

}
