// Stand-in for AppLovin MAX (not served): the ad-unit rule: a MAX ad unit id is 16 hex
// digits; such a unit loads, any other fails with NO_FILL. Callbacks run on the main thread.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

final class MaxUnits {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static MaxError check(String adUnitId) {
        if (adUnitId != null && adUnitId.matches("[0-9a-fA-F]{16}")) return null;
        return new MaxError(MaxError.NO_FILL, "No fill for ad unit " + adUnitId);
    }
}
