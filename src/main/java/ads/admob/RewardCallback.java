/*
 * Handles the full-screen events of a rewarded ad, set on it by showRewardAd, and relays them to
 * the callbacks under "reward". Dismissal and failure to show both remove the ad from AdCache,
 * with or without callbacks. The reward itself arrives separately through RewardEarnedListener.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.DebugLog;

public class RewardCallback extends FullScreenContentCallback {

    public final AdmobAdapter adapter;

    public RewardCallback(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        DebugLog.logDebug("[AdmobAdapter->showRewardAd->onRewardedAdClosed");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("reward");
        // When no listener is registered, the cached ad is still removed before returning.
        if (CollectionUtils.isEmpty(listeners)) {
            AdCache.getInstance().removeAdCache("reward");
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdClosed("");
            }
        }
        // Removed only after the listeners have been told of the close.
        AdCache.getInstance().removeAdCache("reward");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // The show error goes through the same cause-chain walk used for load errors, is logged,
        // then is forwarded without an id.
        final String errorMsg = AdmobAdapter.describeLoadError(adapter, adError);
        DebugLog.logFormattedDebug("[AdmobAdapter->showRewardAd->onRewardedAdFailedToShow->loadCause:%s", errorMsg);
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("reward");
        if (CollectionUtils.isEmpty(listeners)) {
            AdCache.getInstance().removeAdCache("reward");
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdFailedToShow(errorMsg);
            }
        }
        AdCache.getInstance().removeAdCache("reward");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        DebugLog.logDebug("[AdmobAdapter->showRewardAd->onRewardedAdOpened");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("reward");
        // Opening leaves the ad cached; an empty set simply ends the call.
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdOpened("");
            }
        }
    }
}
