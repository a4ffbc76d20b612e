/*
 * Receives the result of RewardedAd.load started by AdmobAdapter.loadRewardAd. A loaded ad is put
 * into AdCache under "reward" with the adapter's current reward id before callbacks are notified,
 * which lets showRewardAd find it. A failure is forwarded with that id and the formatted error
 * chain.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.DebugLog;

public class RewardLoadCallback extends RewardedAdLoadCallback {

    public final AdmobAdapter adapter;

    public RewardLoadCallback(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // The id is read from the adapter when the ad arrives, not captured when the load started.
        AdCache.getInstance().addAd("reward", AdmobAdapter.getRewardAdId(adapter), rewardedAd);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadRewardAd->onRewardedAdLoaded->adId->%s",
                AdmobAdapter.getRewardAdId(adapter));
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("reward");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdLoaded(AdmobAdapter.getRewardAdId(adapter));
            }
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Nothing is cached on failure; the error text lists the whole cause chain.
        final String errorMsg = AdmobAdapter.describeLoadError(adapter, loadAdError);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadRewardAd->onRewardedAdFailedToLoad->adId->%s->errorCode=%s",
                AdmobAdapter.getRewardAdId(adapter), errorMsg);
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("reward");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdmobAdapter.getRewardAdId(adapter), errorMsg);
            }
        }
    }
}
