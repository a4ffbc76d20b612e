// Stand-in for Google Mobile Ads (not served): SDK start; reports completion on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.MediationHost;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener != null) {
            MediationHost.post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
        }
    }
}
