// Stand-in for Google Mobile Ads (not served): the native ad loader. A load answers by the ad unit (see
// MediationHost) or goes through the custom native event named by it.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.MediationHost;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        context = b.context;
        adUnitId = b.adUnitId;
        loadedListener = b.loadedListener;
        adListener = b.adListener != null ? b.adListener : new AdListener() {};
    }

    public void loadAd(AdRequest request) {
        if (MediationHost.isCustom(adUnitId) && MediationHost.adapter(adUnitId) instanceof CustomEventNative) {
            ((CustomEventNative) MediationHost.adapter(adUnitId)).requestNativeAd(context, new CustomEventNativeListener() {
                @Override public void onAdLoaded(UnifiedNativeAdMapper mapper) { loadedListener.onNativeAdLoaded(new NativeAd(mapper, true, adListener)); }
                @Override public void onAdFailedToLoad(int errorCode) { adListener.onAdFailedToLoad(MediationHost.mediationError(errorCode)); }
                @Override public void onAdClicked() { adListener.onAdClicked(); }
                @Override public void onAdImpression() { adListener.onAdImpression(); }
            }, MediationHost.parameter(adUnitId), null, null);
            return;
        }
        final LoadAdError error = MediationHost.isCustom(adUnitId) ? MediationHost.noAdapter(adUnitId) : MediationHost.check(adUnitId);
        MediationHost.post(() -> {
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            UnifiedNativeAdMapper mapper = new UnifiedNativeAdMapper();
            mapper.setHeadline(adUnitId);
            loadedListener.onNativeAdLoaded(new NativeAd(mapper, false, adListener));
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { loadedListener = listener; return this; }
        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
