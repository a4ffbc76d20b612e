package com.velberia.shiyou.melvotor.launcher.task;

import ads.AdCallback;

/**
 * Callback passed to the platform native load. It keeps the issuing runnable, and through it the
 * worker, as owner.
 */
public class NativeLoadListener implements AdCallback {

    public final NativeLoadRunnable owner;

    public NativeLoadListener(NativeLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(String adId) {

    }

    @Override
    public void onAdLoadFailed(String adId, String errorMsg) {

    }

    @Override
    public void onAdShowSuccess(String adId) {

    }

    @Override
    public void onAdClosed(String adId) {

    }

    @Override
    public void onAdClicked(String adId) {

    }

    @Override
    public void onAdPlayComplete(String adId) {

    }

    @Override
    public void onAdRewarded(String adId) {

    }

    @Override
    public void onAdNotShow(String adId) {

    }

    @Override
    public void onAdFailedToShow(String errorMsg) {

    }
}
