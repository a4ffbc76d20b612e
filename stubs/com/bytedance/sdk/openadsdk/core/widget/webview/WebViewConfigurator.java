package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's web view set-up: the flag says whether pages may come from the cache.
 */
public class WebViewConfigurator {
    private boolean flag = true;

    public static WebViewConfigurator with(Context context) {
        return new WebViewConfigurator();
    }

    public WebViewConfigurator setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public void apply(WebView webView) {
        webView.getSettings().setCacheMode(flag ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }
}
