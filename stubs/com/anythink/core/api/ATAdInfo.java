// Stand-in for AnyThink (TopOn) (not served): the information of a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return placementId;
    }

    public String getAdNetworkType() {
        return "Network";
    }
}
