package com.bytedance.sdk.openadsdk.common;

import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's page progress callback.
 */
public interface WebProgressCallback {
    void onProgressChanged(WebView webView, int progress);
}
