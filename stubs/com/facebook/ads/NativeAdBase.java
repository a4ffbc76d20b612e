// Stand-in for Audience Network's NativeAdBase (not served): the native ad the ad options view
// belongs to, and the media cache flag of a native load.
package com.facebook.ads;

public class NativeAdBase {
    public enum MediaCacheFlag { NONE, ALL }

    private final String placementId;

    public NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
