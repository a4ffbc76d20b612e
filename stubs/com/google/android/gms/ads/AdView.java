// Stand-in for Google Mobile Ads (not served): a banner view. A load answers by the ad unit (see
// MediationHost); a custom banner is created by class name and its view shown inside. The
// impression is reported when the loaded banner is attached to a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.MediationHost;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {};
    private ResponseInfo responseInfo;
    private CustomEventBanner customEvent;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdRequest request) {
        impressed = false;
        if (MediationHost.isCustom(adUnitId)) {
            loadCustom();
            return;
        }
        final LoadAdError error = MediationHost.check(adUnitId);
        MediationHost.post(() -> {
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                responseInfo = new ResponseInfo(MediationHost.ADMOB_ADAPTER);
                adListener.onAdLoaded();
                if (isAttachedToWindow()) impression();
            }
        });
    }

    private void loadCustom() {
        Object adapter = MediationHost.adapter(adUnitId);
        if (!(adapter instanceof CustomEventBanner)) {
            final LoadAdError error = MediationHost.noAdapter(adUnitId);
            MediationHost.post(() -> adListener.onAdFailedToLoad(error));
            return;
        }
        customEvent = (CustomEventBanner) adapter;
        customEvent.requestBannerAd(getContext(), new CustomEventBannerListener() {
            @Override public void onAdLoaded(View view) {
                removeAllViews();
                if (view.getParent() != null) ((android.view.ViewGroup) view.getParent()).removeView(view);
                addView(view);
                responseInfo = new ResponseInfo(customEvent.getClass().getName());
                adListener.onAdLoaded();
            }
            @Override public void onAdFailedToLoad(int errorCode) { adListener.onAdFailedToLoad(MediationHost.mediationError(errorCode)); }
            @Override public void onAdClicked() { adListener.onAdClicked(); }
            @Override public void onAdOpened() { adListener.onAdOpened(); }
        }, MediationHost.parameter(adUnitId), adSize, null, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (responseInfo != null && customEvent == null) impression();
    }

    private void impression() {
        if (impressed) return;
        impressed = true;
        MediationHost.post(() -> adListener.onAdImpression());
    }

    public void resume() {
        if (customEvent != null) customEvent.onResume();
    }

    public void pause() {
        if (customEvent != null) customEvent.onPause();
    }

    public void destroy() {
        if (customEvent != null) customEvent.onDestroy();
        removeAllViews();
    }
}
