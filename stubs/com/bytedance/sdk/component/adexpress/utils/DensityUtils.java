package com.bytedance.sdk.component.adexpress.utils;

import android.content.Context;

/**
 * Stand-in for the ad SDK's density helper.
 */
public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
