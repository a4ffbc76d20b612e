package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

object DialogUIUtils {
    /**
     * A platform AlertDialog, so the activity needs no AppCompat theme. The confirm button calls
     * [listener]; cancel only dismisses. Nothing is shown for a finishing activity.
     */
    fun showDialog(
        activity: Activity,
        title: String,
        message: String,
        cancelable: Boolean,
        listener: DialogInterface.OnClickListener
    ) {
        if (UIUtils.isActivityFinishing(activity)) return
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
