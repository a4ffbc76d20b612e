package com.velberia.shiyou.melvotor.launcher.task;

import ads.AdCallback;

/**
 * Callback passed to the platform banner load. It holds the runnable that issued the request,
 * which in turn reaches the worker.
 */
public class BannerLoadListener implements AdCallback {

    public final BannerLoadRunnable owner;

    public BannerLoadListener(BannerLoadRunnable owner) {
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
