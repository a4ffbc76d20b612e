// Stand-in for AnyThink (TopOn) (not served): a loaded native ad: rendered by the app's renderer
// into an ATNativeAdView, then prepared; it reports its impression and clicks.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd ad;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;

    NativeAd(CustomNativeAd ad, ATAdInfo info) {
        this.ad = ad;
        this.info = info;
        ad.clickNotifier = () -> { if (eventListener != null) eventListener.onAdClicked(adView, info); };
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        adView = view;
        View content = renderer.createView(view.getContext(), 0);
        ViewGroup container = ad.getCustomAdContainer();
        view.removeAllViews();
        if (container != null) {
            container.addView(content);
            view.addView(container);
        } else {
            view.addView(content);
        }
        renderer.renderAdView(content, ad);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams params) {
        ad.prepare(view, clickViews, params);
        Runnable impression = () -> { if (eventListener != null) eventListener.onAdImpressed(view, info); };
        if (view.isAttachedToWindow()) view.post(impression); else view.impression = impression;
    }
}
