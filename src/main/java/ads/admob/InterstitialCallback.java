/*
 * Handles the full-screen events of a shown interstitial and relays them to the "interstitial"
 * callbacks. On dismissal or on failure to show, it removes the interstitial from AdCache whether
 * or not any callback is registered, so isAdReady stops reporting that ad. Opening leaves the
 * cache as it is.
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

public class InterstitialCallback extends FullScreenContentCallback {

    public final AdmobAdapter adapter;

    public InterstitialCallback(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        DebugLog.logDebug("[AdmobAdapter->loadInterstitialAd->onAdClosed");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("interstitial");
        // When no listener is registered, the cache is cleared before returning.
        if (CollectionUtils.isEmpty(listeners)) {
            AdCache.getInstance().removeAdCache("interstitial");
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdClosed("");
            }
        }
        // Removed after notifying, so callbacks still find the ad cached while handling the close.
        AdCache.getInstance().removeAdCache("interstitial");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // The failure text comes from formatLoadError, so it lists the full cause chain even
        // though this is a show error.
        final String errorMsg = AdmobAdapter.describeLoadError(adapter, adError);
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("interstitial");
        if (CollectionUtils.isEmpty(listeners)) {
            AdCache.getInstance().removeAdCache("interstitial");
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdFailedToShow(errorMsg);
            }
        }
        AdCache.getInstance().removeAdCache("interstitial");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Opening does not touch the cache; removal waits for dismissal or failure.
        super.onAdShowedFullScreenContent();
        DebugLog.logDebug("[AdmobAdapter->loadInterstitialAd->onAdOpened");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("interstitial");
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
