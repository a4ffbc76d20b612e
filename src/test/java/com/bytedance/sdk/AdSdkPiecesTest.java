package com.bytedance.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.dynamic.animation.translation.TranslationYAnimation;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationSettings;
import com.bytedance.sdk.component.webview.SdkWebView;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.core.JsBridge;
import com.bytedance.sdk.openadsdk.core.widget.webview.WebViewChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.WebViewPreloader;
import com.bytedance.sdk.openadsdk.interstitial.InterstitialAdLoadListenerProxy;
import com.bytedance.sdk.openadsdk.listener.WebViewProgressListener;
import com.bytedance.sdk.openadsdk.reward.RewardedAdLoadListenerProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ZalneRix.UnityProject.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class AdSdkPiecesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadProxiesDeliverLaterOnTheMainThread() {
        PAGInterstitialAd ad = new PAGInterstitialAd() {
            @Override
            public String toString() {
                return "ad";
            }
        };
        new InterstitialAdLoadListenerProxy(new PAGInterstitialAdLoadListener() {
            public void onAdLoaded(Object a) {
                got.add(a + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onError(int code, String msg) {
                got.add(code + msg);
            }
        }).onAdLoaded(ad);
        new RewardedAdLoadListenerProxy(new PAGRewardedAdLoadListener() {
            public void onAdLoaded(Object a) {
                got.add("rewarded " + a);
            }

            public void onError(int code, String msg) {
                got.add(code + " " + msg);
            }
        }).onError(3, null);
        assertTrue(got.isEmpty());
        idle();
        assertEquals("[ad main=true, 3 Unknown exception.]", got.toString());
    }

    @Test
    public void chromeClientReportsProgressAndHandsPageMessagesToTheBridge() {
        JsBridge bridge = new JsBridge(ctx).setRecycleListener(() -> got.add("recycled"));
        WebViewProgressListener listener = (v, p) -> got.add("listener " + p);
        WebViewChromeClient client = new WebViewChromeClient(bridge, listener, (v, p) -> got.add("callback " + p));
        client.onProgressChanged(new WebView(ctx), 40);
        client.onConsoleMessage("bytedance://recycle", 1, "page");
        idle();
        assertEquals("[listener 40, callback 40, recycled]", got.toString());
    }

    @Test
    public void preloaderLoadsTheTemplateUrlFromSettings() {
        ctx.getSharedPreferences("adexpress_url", 0).edit().putString("template", "http://127.0.0.1/t.html").commit();
        WebViewPreloader preloader = new WebViewPreloader();
        preloader.configure(false);
        preloader.preload();
        SdkWebView view = ReflectionHelpers.getField(preloader, "webView");
        assertEquals("http://127.0.0.1/t.html?isPreLoad=1", shadowOf(view.getWebView()).getLastLoadedUrl());
        assertTrue(view.getWebView().getSettings().getJavaScriptEnabled());
    }

    @Test
    public void translationYBuildsAHalfTimeReversingAnimator() {
        AnimationSettings settings = new AnimationSettings("both", 10f, 1.5, 2);
        List<ObjectAnimator> list = new TranslationYAnimation(new View(ctx), settings).createAnimators();
        ObjectAnimator a = list.get(0);
        float density = ctx.getResources().getDisplayMetrics().density;
        assertEquals(750, a.getDuration());
        assertEquals(4, a.getRepeatCount());
        assertEquals(ValueAnimator.REVERSE, a.getRepeatMode());
        assertEquals("translationY", a.getPropertyName());
        a.setCurrentFraction(1f);
        assertEquals(-10f * density, (float) a.getAnimatedValue(), 0.01f);
    }
}
