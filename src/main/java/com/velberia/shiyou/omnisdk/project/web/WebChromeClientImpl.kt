/*
 * Handles full-screen custom views and file selection for a WebView in the given activity. Showing
 * a custom view adds it over the whole decor view, saves the system UI flags and requested
 * orientation, and goes immersive; hiding removes it and restores both. A file chooser request
 * launches the chooser intent for a result and keeps the WebView's callback until the hosting
 * activity forwards that result to onActivityResult.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.startSafeActivityForResult

open class WebChromeClientImpl(private val activity: Activity) : WebChromeClient() {

    private var customViewCallback: CustomViewCallback? = null
    private var originalSystemUiVisibility = 0
    private var orientation = 0
    private var customView: View? = null
    private val tag = "WebChromeClientImpl# "
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooseRequestCode = 2001

    /**
     * Only request code 2001 is handled; a cancel makes parseResult yield null, and clearing the
     * field means the callback is answered once.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onActivityResult(...) called, requestCode = $requestCode , resultCode = $resultCode")
        if (requestCode == fileChooseRequestCode) {
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            filePathCallback = null
        }
    }

    init {
        // Seeds the saved orientation so a hide before any show restores the starting value.
        orientation = activity.requestedOrientation
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        (activity.window.decorView as FrameLayout).removeView(customView)
        customView = null
        activity.window.decorView.systemUiVisibility = originalSystemUiVisibility
        activity.requestedOrientation = orientation
        if (customViewCallback != null) {
            customViewCallback!!.onCustomViewHidden()
        }
        customViewCallback = null

    }

    override fun onShowCustomView(customView: View?, customViewCallback: CustomViewCallback?) {
        super.onShowCustomView(customView, customViewCallback)
        // A show while a view is already attached dismisses the current view instead of replacing
        // it, and the new view is not shown.
        if (this.customView != null) {
            onHideCustomView()
            return
        }
        this.customView = customView
        originalSystemUiVisibility = activity.window.decorView.systemUiVisibility
        orientation = activity.requestedOrientation
        // SENSOR lets full-screen content follow device rotation until the hide restores the saved
        // value.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        this.customViewCallback = customViewCallback
        (activity.window.decorView as FrameLayout).addView(this.customView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ))
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onShowFileChooser(...) called")
        // A pending callback is answered with null before it is replaced.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = null
        this.filePathCallback = filePathCallback
        params?.let {
            try {
                params.createIntent().let {
                    activity.startSafeActivityForResult(it, fileChooseRequestCode)
                }
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "picking file...")
                return true
            } catch (e: Exception) {
                if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "e = ${e.localizedMessage}")
                if (DEBUG_MODE) e.printStackTrace()
                // After a failed launch the field is cleared and control falls through to super,
                // as it does when params is null.
                this.filePathCallback = null
            }
        }
        return super.onShowFileChooser(view, filePathCallback, params)
    }
}
