package com.bytedance.sdk.openadsdk.utils;

import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.JsBridge;

/**
 * Stand-in for the ad SDK's web view helpers: the user agent with the SDK version, and the
 * page's "bytedance:" messages handed to the bridge.
 */
public class WebViewUtils {
    public static String getUserAgent(WebView webView, int sdkVersion) {
        String ua = webView.getSettings().getUserAgentString();
        return (ua == null ? "" : ua) + " sdk/" + sdkVersion;
    }

    public static boolean handleUri(Uri uri, JsBridge bridge) {
        if (uri == null || bridge == null) {
            return false;
        }
        Logger.log("WebViewUtils", "page message " + uri);
        if ("recycle".equals(uri.getHost())) {
            bridge.recycle();
            return true;
        }
        return false;
    }
}
