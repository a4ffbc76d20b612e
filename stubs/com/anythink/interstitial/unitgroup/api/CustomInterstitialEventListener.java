// Stand-in for AnyThink (TopOn) (not served): custom interstitial events back to the SDK.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdClicked();
}
