// Stand-in for AnyThink (TopOn) (not served): an interstitial. A load answers by the placement
// (see ATPlacements) or goes through the custom adapter named by it. A show reports shown, then
// closed; an ad shows once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATPlacements;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;

import java.util.HashMap;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private final ATAdInfo info;
    private ATInterstitialListener listener;
    private CustomInterstitialAdapter custom;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.info = new ATAdInfo(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ATPlacements.isCustom(placementId)) {
            custom = ATPlacements.adapter(placementId, CustomInterstitialAdapter.class);
            if (custom != null) {
                custom.mLoadListener = new ATCustomLoadListener() {
                    @Override public void onAdCacheLoaded(BaseAd... ads) { listener.onInterstitialAdLoaded(); }
                    @Override public void onAdLoadError(String code, String msg) { listener.onInterstitialAdLoadFail(new AdError(code, msg)); }
                };
                custom.mImpressListener = new CustomInterstitialEventListener() {
                    @Override public void onInterstitialAdShow() { listener.onInterstitialAdShow(info); }
                    @Override public void onInterstitialAdClose() { listener.onInterstitialAdClose(info); }
                    @Override public void onInterstitialAdClicked() { listener.onInterstitialAdClicked(info); }
                };
                custom.loadCustomNetworkAd(context, ATPlacements.serverExtras(placementId), new HashMap<>());
                return;
            }
        }
        final AdError error = ATPlacements.isCustom(placementId) ? ATPlacements.noAdapter(placementId) : ATPlacements.check(placementId);
        ATPlacements.post(() -> {
            ready = error == null;
            if (error == null) listener.onInterstitialAdLoaded(); else listener.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return custom != null ? custom.isAdReady() : ready;
    }

    public void show(Activity activity) {
        if (custom != null) {
            custom.show(activity);
            return;
        }
        if (!ready) return;
        ready = false;
        ATPlacements.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
