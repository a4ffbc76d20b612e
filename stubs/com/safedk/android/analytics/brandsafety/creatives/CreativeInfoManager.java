package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Stand-in for SafeDK's creative info hooks (not served): they log what the web view loads and
 * pass each response through unchanged.
 */
public class CreativeInfoManager {
    private static final String TAG = "CreativeInfoManager";

    public static void onWebViewPageFinished(String sdk, WebView view, String url) {
        Log.d(TAG, sdk + " page finished " + url);
    }

    public static void onResourceLoaded(String sdk, WebView view, String url) {
        Log.d(TAG, sdk + " resource " + url);
    }

    public static WebResourceResponse onWebViewResponse(String sdk, String url, WebResourceResponse response) {
        return response;
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdk, WebView view,
            WebResourceRequest request, WebResourceResponse response) {
        return response;
    }
}
