/*
 * Wraps a caller's interstitial load listener and passes each load result or error to it through
 * ThreadUtils.post instead of calling it directly. onAdLoaded casts the untyped ad and routes it
 * through dispatchAdLoaded, so both callbacks share the same null check and posting path.
 */
package com.bytedance.sdk.openadsdk.interstitial;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.utils.ThreadUtils;

public class InterstitialAdLoadListenerProxy implements PAGInterstitialAdLoadListener {
    private final PAGInterstitialAdLoadListener listener;

    public InterstitialAdLoadListenerProxy(PAGInterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void  onAdLoaded(Object ad) {
        // If the loaded object is not a PAGInterstitialAd, this cast throws and the listener is
        // never notified.
        PAGInterstitialAd front = (PAGInterstitialAd) ad;
        dispatchAdLoaded(front);
    }

    @Override
    public void onError(final int code, String msg) {
        if (listener == null) {
            return;
        }

        // A null message is replaced so that the wrapped listener always receives a non-null
        // string.
        if (msg == null) {
            msg = "Unknown exception.";
        }
        // msg is reassigned above, so the anonymous Runnable needs this final copy to capture.
        final String safeMsg = msg;
        ThreadUtils.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
                listener.onError(code, safeMsg);
            }
          }  
        });
    }

    /**
     * 广告加载成功
     */

    public void dispatchAdLoaded(final PAGInterstitialAd ad) {
        if (listener == null) {
            return;
        }

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
