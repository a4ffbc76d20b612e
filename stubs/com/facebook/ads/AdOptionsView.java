// Stand-in for Audience Network's AdOptionsView (not served): the ad choices icon of a native ad,
// a square of the given size in dp.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    private final NativeAdBase nativeAd;

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        this.nativeAd = nativeAd;
        setIconSizeDp(23);
    }

    public void setIconSizeDp(int sizeDp) {
        int px = (int) (sizeDp * getResources().getDisplayMetrics().density + 0.5f);
        setMinimumWidth(px);
        setMinimumHeight(px);
    }
}
