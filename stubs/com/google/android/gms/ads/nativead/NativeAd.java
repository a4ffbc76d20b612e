// Stand-in for Google Mobile Ads (not served): a loaded native ad: its assets come from the mapper that
// served it (a custom adapter's, or the SDK's own for a plain ad unit, whose headline is the unit).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    final UnifiedNativeAdMapper mapper;
    final boolean custom;
    final AdListener adListener;

    public NativeAd(UnifiedNativeAdMapper mapper, boolean custom, AdListener adListener) {
        this.mapper = mapper;
        this.custom = custom;
        this.adListener = adListener;
    }

    public String getHeadline() { return mapper.getHeadline(); }
    public String getBody() { return mapper.getBody(); }
    public String getCallToAction() { return mapper.getCallToAction(); }
    public String getAdvertiser() { return mapper.getAdvertiser(); }

    public void destroy() {
    }
}
