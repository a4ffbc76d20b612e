// Stand-in for androidx.webkit, which is not served: only the members the app calls. A feature
// is supported when the platform WebView API that provides it exists on this API level.
package androidx.webkit;

import android.os.Build;

public final class WebViewFeature {
    public static final String START_SAFE_BROWSING = "START_SAFE_BROWSING";
    public static final String SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY = "SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        switch (feature) {
            case START_SAFE_BROWSING:
            case SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
            default:
                return false;
        }
    }
}
