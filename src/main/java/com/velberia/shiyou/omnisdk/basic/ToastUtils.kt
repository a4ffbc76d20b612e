/*
 * Shows toasts from a string resource or plain text, aimed at an Activity, a Context or a View.
 * The public showLong/showShort overloads only pick the duration and target, then funnel into four
 * private showToast variants. Activity variants go through runOnUiThread. Context variants, which
 * View callers reach through view.context, post to a main-looper Handler. Null targets are dropped
 * silently through checkNotNull, and the text variants also drop empty messages, logging that only
 * in debug mode.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

object ToastUtils {
    /**
     * The tag is joined to the "OmniSDK=> " prefix in the debug log lines.
     */
    private const val TAG = "ToastUtils# "

    @Suppress("DEPRECATION")
    private fun showToast(activity: Activity?, @StringRes resId: Int, duration: Int) {
        // checkNotNull is called without log, so a null activity returns here without any trace.
        if(!checkNotNull(activity))return
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it.
        activity?.runOnUiThread {
            Toast.makeText(activity, resId, duration).show()
        }
    }

    /**
     * show long toast by resId
     */
    fun showLong(activity: Activity?, @StringRes resId: Int) {
        showToast(activity, resId, Toast.LENGTH_LONG)
    }

    /**
     * show short toast by resId
     */
    fun showShort(activity: Activity?, @StringRes resId: Int) {
        showToast(activity, resId, Toast.LENGTH_SHORT)
    }

    /**
     * show long toast by string message
     */
    fun showLong(activity: Activity?, message: String) {
        showToast(activity, message, Toast.LENGTH_LONG)
    }

    /**
     * show short toast by string message
     */
    fun showShort(activity: Activity?, message: String) {
        showToast(activity, message, Toast.LENGTH_SHORT)
    }

    @Suppress("DEPRECATION")
    private fun showToast(context: Context?, @StringRes resId: Int, duration: Int) {
        if(!checkNotNull(context))return
        // Shown from the main looper, whichever thread calls.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, resId, duration).show() }
    }

    /**
     * show long toast by resId
     */
    fun showLong(context: Context?, @StringRes resId: Int) {
        showToast(context, resId, Toast.LENGTH_LONG)
    }

    /**
     * show short toast by resId
     */
    fun showShort(context: Context?, @StringRes resId: Int) {
        showToast(context, resId, Toast.LENGTH_SHORT)
    }

    /**
     * show long toast by string message
     */
    fun showLong(context: Context?, message: String) {
        showToast(context, message, Toast.LENGTH_LONG)
    }

    /**
     * show short toast by string message
     */
    fun showShort(context: Context?, message: String) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    fun showLong(view: View?, @StringRes resId: Int) {
        // A null view gives a null context, so the Context variant shows nothing.
        showToast(view?.context, resId, Toast.LENGTH_LONG)
    }

    fun showShort(view: View?, @StringRes resId: Int) {
        showToast(view?.context, resId, Toast.LENGTH_SHORT)
    }

    fun showLong(view: View?, message: String) {
        showToast(view?.context, message, Toast.LENGTH_LONG)
    }

    fun showShort(view: View?, message: String) {
        showToast(view?.context, message, Toast.LENGTH_SHORT)
    }

    @Suppress("DEPRECATION")
    private fun showToast(activity: Activity?, message: String, duration: Int) {
        if(!checkNotNull(activity))return
        // Only an empty string is rejected, so whitespace-only text still produces a toast.
        if (TextUtils.isEmpty(message)) {
            if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "toast-message con't be null")
            return
        }
        activity?.runOnUiThread {
            Toast.makeText(activity, message, duration).show()
        }
    }

    @Suppress("DEPRECATION")
    private fun showToast(context: Context?, text: String, duration: Int) {
        if(!checkNotNull(context))return
        // The same empty check as the Activity text variant, so View and Context callers behave
        // alike.
        if (TextUtils.isEmpty(text)) {
            if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "toast-message con't be null")
            return
        }
        // Shown from the main looper, as in the resource-id Context variant.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, duration).show() }
    }
}
