/*
 * Receives the result of InterstitialAd.load started by AdmobAdapter.loadInterstitialAd. A loaded
 * ad is stored in AdCache under "interstitial" with the adapter's current interstitial id before
 * the callbacks are told. A failure is reported with that id and the formatted error chain.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.DebugLog;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdmobAdapter adapter;

    public InterstitialLoadCallback(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Cached before notifying, so a listener calling showInterstitialAd from onAdLoaded finds
        // the ad.
        AdCache.getInstance().addAd("interstitial", AdmobAdapter.getInterstitialAdId(adapter), interstitialAd);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadInterstitialAd->onAdLoaded->adId->%s",
                AdmobAdapter.getInterstitialAdId(adapter));
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("interstitial");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdLoaded(AdmobAdapter.getInterstitialAdId(adapter));
            }
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Nothing is cached on failure; listeners receive the id together with the formatted error
        // text.
        final String errorMsg = AdmobAdapter.describeLoadError(adapter, loadAdError);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadInterstitialAd->onAdFailedToLoad->loadCause=%s", errorMsg);
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("interstitial");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdmobAdapter.getInterstitialAdId(adapter), errorMsg);
            }
        }
    }
}
