/*
 * Shows a modal privacy-consent dialog whose text comes from shared preferences. onCreate inflates
 * the layout, blocks cancellation, wires both buttons, then fills the text view. Agreeing stores
 * true, dismisses and runs the caller's block; disagreeing stores false and ends the process.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.html
import com.velberia.shiyou.omnisdk.core.getOmniPrivacyContent
import com.velberia.shiyou.omnisdk.core.setShowPrivacyAgreement
import com.velberia.shiyou.omnisdk.project.R
import kotlin.system.exitProcess

class PrivacyDialogView(context: Context, private val mBlock: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.omni_privacy_dialog)
        // Back presses and outside touches cannot cancel it, so the user must pick a button.
        setCancelable(false)
        setClickButton()
        setWebView()
    }

    private fun setClickButton() {
        findViewById<Button>(R.id.bt_agree).setOnClickListener {
            SharePreferenceUtils.setShowPrivacyAgreement(context, true)
            dismiss()
            // mBlock runs after dismiss, so the caller continues once the dialog is closing.
            mBlock()
        }
        findViewById<Button>(R.id.bt_disagree).setOnClickListener {
            SharePreferenceUtils.setShowPrivacyAgreement(context, false)
            exitProcess(0)
        }
    }

    private fun setWebView() {
        findViewById<TextView>(R.id.tv_omni_privacy).run {
            setOnLongClickListener { true }
            isLongClickable = false
            isHapticFeedbackEnabled = false
            val omniPrivacyContent =
                SharePreferenceUtils.getOmniPrivacyContent(this@PrivacyDialogView.context)
            // Empty stored content dismisses without setting text, and mBlock is not called on
            // this path.
            if (omniPrivacyContent.isEmpty()) {
                dismiss()
                return@run
            }
            // LinkMovementMethod lets clickable spans in the text react to taps.
            movementMethod = LinkMovementMethod.getInstance() // 在此处理超链接
            text = omniPrivacyContent.html() // 为超链接添加超链接样式
        }
    }
}
