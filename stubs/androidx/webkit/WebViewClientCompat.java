// Stand-in for androidx.webkit, which is not served: a WebViewClient whose Safe Browsing hit
// arrives with the compat response; by default it shows the interstitial.
package androidx.webkit;

import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientCompat extends WebViewClient {

    @Override
    public final void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
            SafeBrowsingResponse response) {
        onSafeBrowsingHit(view, request, threatType, new SafeBrowsingResponseCompat(response));
    }

    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
            SafeBrowsingResponseCompat callback) {
        callback.showInterstitial(true);
    }
}
