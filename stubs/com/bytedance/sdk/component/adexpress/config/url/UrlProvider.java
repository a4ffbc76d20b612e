package com.bytedance.sdk.component.adexpress.config.url;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.AdExpressUtils;

/**
 * Stand-in for the ad SDK's template address source: the addresses are settings in the
 * "adexpress_url" preferences ("template", or "template_" + key such as "template_v3"); unset
 * gives null.
 */
public class UrlProvider {
    public static String getUrl(String key) {
        return AdExpressUtils.getContext().getSharedPreferences("adexpress_url", Context.MODE_PRIVATE)
                .getString(key == null ? "template" : "template_" + key, null);
    }
}
