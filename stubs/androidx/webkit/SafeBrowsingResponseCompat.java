// Stand-in for androidx.webkit, which is not served: the compat answer to a Safe Browsing hit,
// forwarded to the platform SafeBrowsingResponse.
package androidx.webkit;

import android.webkit.SafeBrowsingResponse;

public class SafeBrowsingResponseCompat {
    private final SafeBrowsingResponse response;

    SafeBrowsingResponseCompat(SafeBrowsingResponse response) {
        this.response = response;
    }

    public void showInterstitial(boolean allowReporting) {
        response.showInterstitial(allowReporting);
    }

    public void backToSafety(boolean report) {
        response.backToSafety(report);
    }
}
