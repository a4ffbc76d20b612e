// Stand-in for AnyThink (TopOn) (not served): a rewarded video. A load answers by the placement
// (see ATPlacements) or goes through the custom adapter named by it. A show reports play start,
// play end, the reward, then closed; an ad shows once.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATPlacements;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.util.HashMap;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private final ATAdInfo info;
    private ATRewardVideoListener listener;
    private CustomRewardVideoAdapter custom;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.info = new ATAdInfo(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ATPlacements.isCustom(placementId)) {
            custom = ATPlacements.adapter(placementId, CustomRewardVideoAdapter.class);
            if (custom != null) {
                custom.mLoadListener = new ATCustomLoadListener() {
                    @Override public void onAdCacheLoaded(BaseAd... ads) { listener.onRewardedVideoAdLoaded(); }
                    @Override public void onAdLoadError(String code, String msg) { listener.onRewardedVideoAdFailed(new AdError(code, msg)); }
                };
                custom.mImpressionListener = new CustomRewardedVideoEventListener() {
                    @Override public void onRewardedVideoAdPlayStart() { listener.onRewardedVideoAdPlayStart(info); }
                    @Override public void onRewardedVideoAdPlayEnd() { listener.onRewardedVideoAdPlayEnd(info); }
                    @Override public void onRewardedVideoAdPlayClicked() { listener.onRewardedVideoAdPlayClicked(info); }
                    @Override public void onReward() { listener.onReward(info); }
                    @Override public void onRewardedVideoAdClosed() { listener.onRewardedVideoAdClosed(info); }
                };
                custom.loadCustomNetworkAd(context, ATPlacements.serverExtras(placementId), new HashMap<>());
                return;
            }
        }
        final AdError error = ATPlacements.isCustom(placementId) ? ATPlacements.noAdapter(placementId) : ATPlacements.check(placementId);
        ATPlacements.post(() -> {
            ready = error == null;
            if (error == null) listener.onRewardedVideoAdLoaded(); else listener.onRewardedVideoAdFailed(error);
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
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
