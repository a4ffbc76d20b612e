// Stand-in for AppLovin MAX (not served): an interstitial. A show reports displayed, then
// hidden; an ad that is not ready fails to display.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxError error = MaxUnits.check(adUnitId);
        MaxUnits.post(() -> {
            ad = error == null ? new MaxAd(adUnitId, "INTER") : null;
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(ad); else listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        MaxUnits.post(() -> {
            if (listener == null) return;
            if (shown == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, "INTER"), new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(shown);
            listener.onAdHidden(shown);
        });
    }
}
