// Stand-in for Google Mobile Ads (not served): the view a native ad is shown in. Setting the ad hands the
// asset views to a custom mapper (which tracks impression and clicks itself); for a plain ad the
// SDK reports the impression when the view is attached and a click on a registered asset view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.MediationHost;

import java.util.HashMap;
import java.util.Map;

public class NativeAdView extends FrameLayout {
    private final Map<String, View> assets = new HashMap<>();
    private NativeAd nativeAd;
    private boolean impressed;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) { assets.put("3001", view); }
    public void setBodyView(View view) { assets.put("3004", view); }
    public void setCallToActionView(View view) { assets.put("3002", view); }
    public void setAdvertiserView(View view) { assets.put("3005", view); }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        impressed = false;
        if (ad.custom) {
            ad.mapper.trackViews(this, new HashMap<>(assets), new HashMap<>());
            return;
        }
        for (View v : assets.values()) {
            if (v != null) v.setOnClickListener(x -> ad.adListener.onAdClicked());
        }
        if (isAttachedToWindow()) impression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null && !nativeAd.custom) impression();
    }

    private void impression() {
        if (impressed) return;
        impressed = true;
        final NativeAd ad = nativeAd;
        MediationHost.post(() -> ad.adListener.onAdImpression());
    }
}
