// Stand-in for AnyThink (TopOn) (not served): custom banner events back to the SDK.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();
}
