/*
 * Receives events for the banner views built by AdmobAdapter.loadBannerAd and forwards each one to
 * the callbacks registered under "banner". On load it also puts the adapter's current view into
 * AdCache so showBannerAd can attach it. Events other than load and load failure pass an empty
 * string as the id.
 */
package ads.admob;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.DebugLog;

public class BannerAdListener extends AdListener {

    /**
     * The adapter whose listener map, banner id and view are read at each event.
     */
    public final AdmobAdapter adapter;

    public BannerAdListener(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Forwards a leave-application event to each non-null banner callback; a null or empty set
     * ends the call early.
     */
    public void onLeftApplication() {
        DebugLog.logDebug("[AdmobAdapter->loadBannerAd->onAdLeftApplication");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdLeaveApplication("");
            }
        }
    }

    @Override
    public void onAdClicked() {
        DebugLog.logDebug("[AdmobAdapter->loadBannerAd->onAdClicked");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdClicked("");
            }
        }
    }

    @Override
    public void onAdClosed() {
        // Close, click, impression and open events all carry an empty id.
        DebugLog.logDebug("[AdmobAdapter->loadBannerAd->onAdClosed");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdClosed("");
            }
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The error text lists the whole cause chain and is sent to listeners along with the
        // banner id as it stands at this moment.
        final String errorMsg = AdmobAdapter.describeLoadError(adapter, loadAdError);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadBannerAd->onAdFailedToLoad->errorCode=%s", errorMsg);
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdmobAdapter.getBannerAdId(adapter), errorMsg);
            }
        }
    }

    @Override
    public void onAdImpression() {
        DebugLog.logDebug("[AdmobAdapter->loadBannerAd->onAdImpression");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdImpression("");
            }
        }
    }

    @Override
    public void onAdLoaded() {
        // Reads the response info of adapter.adView, the view from the latest loadBannerAd.
        DebugLog.logFormattedDebug("[AdmobAdapter->loadBannerAd->onAdLoaded->adId->%s->getMediationAdapterClassName->%s",
                AdmobAdapter.getBannerAdId(adapter),
                AdmobAdapter.getAdView(adapter).getResponseInfo().getMediationAdapterClassName());
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }

        for (AdCallback listener : listeners) {
            if (listener != null) {
                // Only the first load event after loadBannerAd sees a non-empty id: it caches the
                // view under that id, notifies, then clears the id. Any later load event on the
                // same view only notifies, with an empty id, and does not write the cache again.
                // Example: after a load with id B, the first event caches and reports B, and a
                // second event reports "".
                if (!TextUtils.isEmpty(AdmobAdapter.getBannerAdId(adapter))) {
                    AdCache.getInstance().addAd("banner", AdmobAdapter.getBannerAdId(adapter), AdmobAdapter.getAdView(adapter));
                    listener.onAdLoaded(AdmobAdapter.getBannerAdId(adapter));
                    AdmobAdapter.setBannerAdId(adapter, "");
                } else {
                    listener.onAdLoaded(AdmobAdapter.getBannerAdId(adapter));
                }
            }
        }
    }

    @Override
    public void onAdOpened() {
        DebugLog.logDebug("[AdmobAdapter->loadBannerAd->onAdOpened");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("banner");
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
