package com.velberia.shiyou.melvotor.offline;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.ArrayList;
import java.util.Map;

import xlfj.internal.dynamicloading.IXNativeAd;

/**
 * Maps a loaded Mod native ad to AdMob's native ad: its texts, and the shown view registered with
 * the Mod ad, which then reports the impression and clicks through the native forwarder.
 */
public class ClickAdAdmobUnifiedNativeAdMapper extends UnifiedNativeAdMapper {
    private final IXNativeAd mNativeAd;

    public ClickAdAdmobUnifiedNativeAdMapper(Context context, IXNativeAd nativeAd) {
        mNativeAd = nativeAd;
        setHeadline(nativeAd.getAdHeadline());
        setBody(nativeAd.getAdBodyText());
        setCallToAction(nativeAd.getAdCallToAction());
        setAdvertiser(nativeAd.getSponsoredTranslation());
    }

    @Override
    public void trackViews(View containerView, Map<String, View> clickableAssetViews,
                           Map<String, View> nonClickableAssetViews) {
        mNativeAd.registerViewForInteraction(containerView, null, null, new ArrayList<>(clickableAssetViews.values()));
    }

    @Override
    public void untrackView(View view) {
        mNativeAd.unregisterView();
    }
}
