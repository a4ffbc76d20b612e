/*
 * Keeps a hidden, preconfigured WebView loading the ad template page ahead of use, under a preload
 * quota read from SDK settings. configure should run first to choose the plain or v3 template and
 * its count. preload builds the view, attaches a new JsBridge that names this object as its
 * recycle listener, registers the pair with WebViewPool and loads the URL with isPreLoad=1. When
 * recycle is called, it returns the view to the matching pool, decrements the quota and, while the
 * quota stays positive, starts another preload, so a quota of N yields up to N preloads in
 * sequence.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.SdkEnvironment;
import com.bytedance.sdk.openadsdk.core.JsBridge;
import com.bytedance.sdk.openadsdk.utils.WebViewUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import java.util.concurrent.atomic.AtomicInteger;

public class WebViewPreloader implements Recyclable {
    /**
     * Null until configure runs; while it is null, preload proceeds without a quota check and
     * recycle skips the chain.
     */
    private AtomicInteger remainingCount = null;
    private boolean useV3 = false;
    private com.bytedance.sdk.component.webview.SdkWebView webView;
    public JsBridge session;

    /**
     * z selects the v3 template. A new counter replaces the old one, so calling this again resets
     * the quota.
     */
    public void configure(boolean z) {
        useV3 = z;
        if (z) {
            remainingCount = new AtomicInteger(SdkEnvironment.getSettings().getV3PreloadCount());
        } else {
            remainingCount = new AtomicInteger(SdkEnvironment.getSettings().getPreloadCount());
        }
    }

    public void preload() {
        AtomicInteger atomicInteger = remainingCount;
        // A quota of zero or below stops preloading. For example, a count of 2 allows this call
        // plus one more started from recycle.
        if (atomicInteger == null || atomicInteger.get() > 0) {
            try {
                remainingCount.get();
            } catch (Exception ignored) {
            }
            String curUrl = com.bytedance.sdk.component.adexpress.config.url.UrlProvider.getUrl(null);

            // In v3 mode the v3 URL replaces the default one, but when both resolve to the same
            // string nothing is loaded.
            if (useV3) {
                String v3Url = com.bytedance.sdk.component.adexpress.config.url.UrlProvider.getUrl("v3");
                if (curUrl != null && curUrl.equals(v3Url)) {
                    return;
                }
                curUrl = v3Url;
            }

            if (TextUtils.isEmpty(curUrl)) {
                return;
            }

            // The view is built on a MutableContextWrapper around the SDK context. If creation
            // throws, the preload is abandoned and the counter is left untouched.
            try {
                webView = new com.bytedance.sdk.component.webview.SdkWebView(new MutableContextWrapper(SdkEnvironment.getContext()));
            } catch (Exception ignore) {
                return;
            }

            if (webView.getWebView() == null) {
                return;
            }

            // The page-finished, resource and intercept callbacks pass through to
            // CreativeInfoManager hooks. Returning true from onRenderProcessGone tells the system
            // the renderer loss was handled, so the app process is not killed with it.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    CreativeInfoManager.onWebViewPageFinished("com.bytedance.sdk.openadsdk", view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);

                    CreativeInfoManager.onResourceLoaded("com.bytedance.sdk.openadsdk", view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return CreativeInfoManager.onWebViewResponse("com.bytedance.sdk.openadsdk", url, super.shouldInterceptRequest(view, url));
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return CreativeInfoManager.onWebViewResponseWithHeaders("com.bytedance.sdk.openadsdk", view, request, super.shouldInterceptRequest(view, request));
                }
            });
            configureWebView(webView);

            // Appends isPreLoad=1 and keeps existing parameters; for example, a template URL with
            // query a=b ends up with a=b&isPreLoad=1.
            Uri parse = Uri.parse(curUrl);
            Uri.Builder buildUpon = parse.buildUpon();
            buildUpon.appendQueryParameter("isPreLoad", "1");
            parse = buildUpon.build();
            session = new JsBridge(webView.getContext());
            // Registering this object as the recycle listener is what lets the bridge call recycle
            // later and drive the next preload.
            session.setWebView(webView).setRecycleListener(this).attachWebView(webView);
            // Below API 17 the pool registration is skipped, but the page is still loaded.
            if (Build.VERSION.SDK_INT >= 17) {
                com.bytedance.sdk.component.adexpress.pool.WebViewPool.getInstance().register(webView, session);
            }
            webView.loadPage(parse.toString());
        }
    }

    /**
     * If any setter throws, the exception is logged and the settings after it are not applied,
     * leaving the view partly configured.
     */
    private void configureWebView(com.bytedance.sdk.component.webview.SdkWebView webView) {
        if (webView != null && webView.getWebView() != null) {
            try {
                WebViewConfigurator.with(SdkEnvironment.getContext()).setFlag(false).apply(webView.getWebView());
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setFeatureEnabled(true);
                webView.prepare();
                webView.setUserAgentString(WebViewUtils.getUserAgent(webView.getWebView(), 6302));
                if (Build.VERSION.SDK_INT >= 21) {
                    webView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                webView.setJavaScriptEnabled(true);
                webView.setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setDomStorageEnabled(true);
                webView.setDatabaseEnabled(true);
                webView.setAppCacheEnabled(true);

                webView.setAllowFileAccess(false);
                webView.setSupportZoom(true);
                webView.setBuiltInZoomControls(true);

                webView.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webView.setUseWideViewPort(true);
            } catch (Exception e) {
                Logger.log("WebViewPool", e.toString());
            }
        }
    }

    @Override
    public void recycle() {
        if (useV3) {
            com.bytedance.sdk.component.adexpress.pool.WebViewPool.getInstance().recycleV3(webView);
        } else {
            com.bytedance.sdk.component.adexpress.pool.WebViewPool.getInstance().recycle(webView);
        }
        if (remainingCount != null) {
            remainingCount.get();
            remainingCount.decrementAndGet();
            if (remainingCount.get() > 0) {
                preload();
            }
        }
    }
}
