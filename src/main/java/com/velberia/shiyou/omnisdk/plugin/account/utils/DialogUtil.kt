/*
 * Builds the modal progress dialog shown while account requests run, using the plugin's own style
 * and layout.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.widget.TextView
import com.velberia.shiyou.omnisdk.plugin.account.R

internal object DialogUtil {
    /**
     * The caller must still call show(). cancelable only governs the back key, because touches
     * outside never dismiss the dialog.
     */
    fun createProcessingDialog(
        mActivity: Activity,
        dialogString: String,
        cancelable: Boolean
    ): Dialog = Dialog(mActivity, R.style.OmniAccountProcessingDialogStyle).apply {
        setContentView(R.layout.omni_account_processing_dialog)
        // Skipped silently if the layout lacks this text view.
        findViewById<TextView>(R.id.omni_account_processing_dialog_tv)?.apply {
            text = dialogString
            setTextColor(Color.WHITE)
        }
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
    }
}
