package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.webview.SdkWebView;
import com.bytedance.sdk.openadsdk.core.widget.webview.Recyclable;

/**
 * Stand-in for the ad SDK's JS bridge: joins a page to its web view, and tells the recycle
 * listener (on the main thread) when the page asks to be recycled.
 */
public class JsBridge {
    private SdkWebView webView;
    private Recyclable recycleListener;

    public JsBridge(Context context) {
    }

    public JsBridge setWebView(SdkWebView webView) {
        this.webView = webView;
        return this;
    }

    public JsBridge setRecycleListener(Recyclable listener) {
        this.recycleListener = listener;
        return this;
    }

    public void attachWebView(SdkWebView webView) {
        webView.getWebView().addJavascriptInterface(this, "JsBridge");
    }

    @JavascriptInterface
    public void recycle() {
        final Recyclable listener = recycleListener;
        if (listener != null) {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.recycle();
                }
            });
        }
    }
}
