/*
 * A WebView client that injects cookies for each URL before it loads, hands sms: links to the
 * system messaging app and blocks Safe Browsing hits. It also ignores anything thrown by the base
 * HTTP error callback, and detaches and destroys its WebView when the system reclaims the
 * renderer. shouldOverrideUrlLoading injects cookies first and then asks handleUri. A true result
 * stops WebView from loading the link itself. The context is used to launch intents, and webView
 * is compared with the view passed to renderer callbacks.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.showLongToast
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.project.utils.CookieUtils

internal open class WebViewClientImpl constructor(
    val context: Context,
    val webView: WebView,
) : WebViewClientCompat() {

    private val tag = "WebViewClientImpl# "

    /**
     * Returns true only when the URI was consumed here. The scheme match ignores case, so
     * "sms:123" and "SMS:123" both send ACTION_SENDTO with that URI and return true, while an
     * https URI returns false.
     */
    private fun handleUri(uri: Uri): Boolean {
        LogUtils.i(tag, "handleUri: $uri")

        when {
            // sms 链接交给系统短信应用处理
            uri.scheme.equals("sms", true) -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SENDTO
                intent.data = uri
                startSafeActivity(context, intent)
                return true
            }

            else -> return false
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogUtils.d(tag, "onPageStarted(...) called, url = $url")
        // Cookies are also injected here because shouldOverrideUrlLoading is not called for some
        // loads, such as a direct loadUrl. A null url skips injection.
        url?.let { CookieUtils.injectCookies(it) }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // Every throwable from the base class is swallowed. A stack trace is printed only when
        // DEBUG_MODE is set.
        try {
            super.onReceivedHttpError(view, request, errorResponse)
        } catch (e: IllegalArgumentException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    // WebView 进程被系统回收时 app保持存活状态
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // On releases older than 26 it returns false, leaving the default handling in place.
        if (!PlatformUtils.is26OrHigher()) {
            return false
        }
        // didCrash false means the system killed the renderer for memory. Returning true reports
        // it as handled so the app process survives. A null detail throws here.
        if (!detail!!.didCrash()) {
            LogUtils.e(tag, "System killed the WebView rendering process to reclaim memory. Recreating...")
            // Only this client's own WebView is detached and destroyed, because a WebView whose
            // renderer is gone cannot be reused. Its parent must be a ViewGroup.
            if (webView == view) {
                (webView.parent as ViewGroup).removeView(webView)
                view?.destroy()
            }
            return true
        } else {
            LogUtils.e(tag, "The WebView rendering process crashed!")
            // Returning false on a real crash leaves the default outcome, which terminates the
            // app.
            return false
        }
    }

    override fun onSafeBrowsingHit(
        view: WebView,
        request: WebResourceRequest,
        threatType: Int,
        callback: SafeBrowsingResponseCompat
    ) {
        // backToSafety(true) navigates away and sends a report. WebView builds without this
        // feature fall back to the base behavior.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
            callback.backToSafety(true)
            "Unsafe web page blocked.".showLongToast(view)
        } else {
            super.onSafeBrowsingHit(view, request, threatType, callback)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        LogUtils.d(tag, "shouldOverrideUrlLoading(...) called, url = ${request.url}")
        CookieUtils.injectCookies(request.url.toString())
        // A handled URI returns true so WebView does not load it; otherwise the base class
        // decides.
        if (handleUri(request.url)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
