// Stand-in for Google Mobile Ads (not served): the result of an adapter's load.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<AdT, CallbackT> {
    CallbackT onSuccess(AdT ad);

    void onFailure(AdError error);

    void onFailure(String error);
}
