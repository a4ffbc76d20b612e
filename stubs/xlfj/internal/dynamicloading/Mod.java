// Stand-in for the dynamic-loading ad module xlfj.internal (not served): the entry point. The module is
// built in, so it is always ready; it hands out ads by index: an index of 0 or more loads, a
// negative one fails with NO_FILL.
package xlfj.internal.dynamicloading;

import android.os.Handler;
import android.os.Looper;

public class Mod {
    static final int NO_FILL = 1001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The error a load at this index answers with, or 0 when it loads. */
    static int loadError(int index) {
        return index >= 0 ? 0 : NO_FILL;
    }

    public static boolean isReady() {
        return true;
    }

    public static IXBannerAd getBannerAd(AdSize size, int index) {
        return new IXBannerAd(size, index);
    }

    public static IXInterstitialAd getInterstitialAd(int index) {
        return new IXInterstitialAd(index);
    }

    public static IXNativeAd getNativeAd(int index) {
        return new IXNativeAd(index);
    }

    public static IXRewardedVideoAd getRewardedVideoAd(int index) {
        return new IXRewardedVideoAd(index);
    }
}
