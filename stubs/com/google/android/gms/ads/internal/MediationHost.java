// Stand-in for Google Mobile Ads (not served): the ad-unit rule and the mediation host, which loads a custom
// adapter by its class name as the SDK does from its mediation setup. An ad unit "ca-app-pub-N/N"
// loads; any other unit fails with INVALID_REQUEST; "fully.qualified.Class#parameter" names a custom
// adapter and the parameter handed to it.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

public final class MediationHost {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The load error the network answers for this unit, or null when the unit loads. */
    public static LoadAdError check(String adUnitId) {
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) return null;
        return new LoadAdError(1, "Invalid ad unit: " + adUnitId, DOMAIN);
    }

    public static boolean isCustom(String adUnitId) {
        return adUnitId != null && adUnitId.indexOf('#') > 0;
    }

    public static String parameter(String adUnitId) {
        return adUnitId.substring(adUnitId.indexOf('#') + 1);
    }

    /** The custom adapter named by the unit, or null (then the load fails as the SDK's does). */
    public static Object adapter(String adUnitId) {
        try {
            return Class.forName(adUnitId.substring(0, adUnitId.indexOf('#'))).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public static LoadAdError noAdapter(String adUnitId) {
        return new LoadAdError(0, "Could not instantiate mediation adapter: " + adUnitId, DOMAIN);
    }

    public static LoadAdError mediationError(int code) {
        return new LoadAdError(code, "Mediation adapter failed to load", DOMAIN);
    }
}
