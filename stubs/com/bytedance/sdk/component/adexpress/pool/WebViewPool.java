package com.bytedance.sdk.component.adexpress.pool;

import com.bytedance.sdk.component.webview.SdkWebView;
import com.bytedance.sdk.openadsdk.core.JsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's web view pool: web views in use with their bridges, and a few idle
 * ones kept per template kind after recycling (the rest are destroyed).
 */
public class WebViewPool {
    private static final int MAX_IDLE = 2;
    private static final WebViewPool INSTANCE = new WebViewPool();

    private final Map<SdkWebView, JsBridge> inUse = new HashMap<>();
    private final List<SdkWebView> idle = new ArrayList<>();
    private final List<SdkWebView> idleV3 = new ArrayList<>();

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    public synchronized void register(SdkWebView webView, JsBridge bridge) {
        if (webView != null) {
            inUse.put(webView, bridge);
        }
    }

    public void recycle(SdkWebView webView) {
        release(webView, idle);
    }

    public void recycleV3(SdkWebView webView) {
        release(webView, idleV3);
    }

    private synchronized void release(SdkWebView webView, List<SdkWebView> pool) {
        if (webView == null || pool.contains(webView)) {
            return;
        }
        inUse.remove(webView);
        if (pool.size() < MAX_IDLE) {
            webView.loadPage("about:blank");
            pool.add(webView);
        } else {
            webView.getWebView().destroy();
        }
    }
}
