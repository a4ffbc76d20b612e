// Stand-in for AnyThink (TopOn) (not served): the placement rule and the host side of custom
// adapters, which the SDK creates by class name from its placement setup. A placement id "b" and
// 12 or more hex digits loads; any other fails; "fully.qualified.Class#click_id" names a custom
// adapter and the click_id of its server extras. Callbacks run on the main thread.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class ATPlacements {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The error the network answers for this placement, or null when it loads. */
    public static AdError check(String placementId) {
        if (placementId != null && placementId.matches("b[0-9a-f]{12,}")) return null;
        return new AdError("4001", "placement not found: " + placementId);
    }

    public static boolean isCustom(String placementId) {
        return placementId != null && placementId.indexOf('#') > 0;
    }

    /** The custom adapter named by the placement, or null when there is none of that type. */
    public static <T> T adapter(String placementId, Class<T> type) {
        try {
            Object a = Class.forName(placementId.substring(0, placementId.indexOf('#'))).getDeclaredConstructor().newInstance();
            return type.isInstance(a) ? type.cast(a) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Map<String, Object> serverExtras(String placementId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("click_id", placementId.substring(placementId.indexOf('#') + 1));
        return extras;
    }

    public static AdError noAdapter(String placementId) {
        return new AdError("2001", "custom adapter not found: " + placementId);
    }
}
