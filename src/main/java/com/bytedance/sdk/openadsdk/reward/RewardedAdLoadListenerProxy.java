/*
 * Forwards rewarded-ad load outcomes to a wrapped listener by handing each callback to
 * ThreadUtils.post. The untyped onAdLoaded result is cast and sent through dispatchAdLoaded; that
 * method and onError do nothing when no listener was given.
 */
package com.bytedance.sdk.openadsdk.reward;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.utils.ThreadUtils;

public class RewardedAdLoadListenerProxy implements PAGRewardedAdLoadListener {
    private final PAGRewardedAdLoadListener listener;

    public RewardedAdLoadListenerProxy(PAGRewardedAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void  onAdLoaded(Object ad) {
        // A loaded object that is not a PAGRewardedAd makes this cast throw before anything is
        // posted.
        PAGRewardedAd front = (PAGRewardedAd) ad;
        dispatchAdLoaded(front);
    }

    @Override
    public void onError(final int code, String msg) {
        if (listener == null) {
            return;
        }

        if (msg == null) {
            msg = "Unknown exception.";
        }
        // The Runnable can only capture an effectively final variable, and msg may have been
        // reassigned just above.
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

    public void dispatchAdLoaded(final PAGRewardedAd ad) {
        // With a null listener, nothing is posted at all.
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
