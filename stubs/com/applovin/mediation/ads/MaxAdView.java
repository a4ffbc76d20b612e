// Stand-in for AppLovin MAX (not served): a banner view. The displayed event follows the
// load while it is attached to a window; auto refresh can be stopped and started.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAd ad;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> { if (listener != null && ad != null) listener.onAdClicked(ad); });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxError error = MaxUnits.check(adUnitId);
        MaxUnits.post(() -> {
            ad = error == null ? new MaxAd(adUnitId, "BANNER") : null;
            if (listener == null) return;
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            listener.onAdLoaded(ad);
            if (isAttachedToWindow()) listener.onAdDisplayed(ad);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final MaxAd shown = ad;
        if (shown != null && listener != null) MaxUnits.post(() -> listener.onAdDisplayed(shown));
    }

    public void startAutoRefresh() { autoRefresh = true; }
    public void stopAutoRefresh() { autoRefresh = false; }

    public void destroy() {
        listener = null;
        ad = null;
    }
}
