package com.bytedance.sdk.component.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's web view wrapper: a FrameLayout holding one WebView, with the
 * setters that the preloader calls passed on to the WebView and its settings.
 */
public class SdkWebView extends FrameLayout {
    private final WebView webView;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    private WebSettings settings() {
        return webView.getSettings();
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    /** The web view takes input only when enabled. */
    public void setFeatureEnabled(boolean enabled) {
        webView.setEnabled(enabled);
    }

    /** Drops the platform's legacy JS interfaces before any page loads. */
    public void prepare() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public void setUserAgentString(String ua) {
        settings().setUserAgentString(ua);
    }

    public void setMixedContentMode(int mode) {
        settings().setMixedContentMode(mode);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings().setJavaScriptEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        settings().setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings().setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings().setDatabaseEnabled(enabled);
    }

    /** WebSettings has no application cache since API 33: there is nothing to set. */
    public void setAppCacheEnabled(boolean enabled) {
    }

    public void setAllowFileAccess(boolean allow) {
        settings().setAllowFileAccess(allow);
    }

    public void setSupportZoom(boolean support) {
        settings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings().setBuiltInZoomControls(enabled);
    }

    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {
        settings().setLayoutAlgorithm(algorithm);
    }

    public void setUseWideViewPort(boolean use) {
        settings().setUseWideViewPort(use);
    }
}
