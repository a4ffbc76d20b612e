// Stand-in for Google Mobile Ads (not served): the request handed to a custom event.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
