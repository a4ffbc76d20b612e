/*
 * Receives ad SDK callbacks for one native preload and forwards only the load outcome to the
 * worker, reached via owner.worker; display, click and reward events are ignored.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import api.AdCallback;

public class NativeLoadListener implements AdCallback {

    public final NativeLoadRunnable owner;

    public NativeLoadListener(NativeLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(String adId) {
        owner.worker.onLoadResult("native", adId, null);
    }

    @Override
    public void onAdFailedToLoad(String adId, String errorMsg) {
        // The SDK's message becomes the error, and onLoadResult counts the load as failed only
        // when that message is non-null.
        owner.worker.onLoadResult("native", adId, errorMsg);
    }

    @Override
    public void onAdOpened(String adId) {
    }

    @Override
    public void onAdClosed(String adId) {
    }

    @Override
    public void onAdImpression(String adId) {
    }

    @Override
    public void onAdClicked(String adId) {
    }

    @Override
    public void onAdLeaveApplication(String adId) {
    }

    @Override
    public void onAdFailedToShow(String errorMsg) {
    }

    @Override
    public void onUserEarnedReward(String adId) {
    }
}
