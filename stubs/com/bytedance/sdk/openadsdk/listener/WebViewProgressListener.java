package com.bytedance.sdk.openadsdk.listener;

import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's web view progress listener.
 */
public interface WebViewProgressListener {
    void onProgressChanged(WebView webView, int progress);
}
