// Stand-in for Google Mobile Ads (not served): the native request handed to a custom event.
package com.google.android.gms.ads.mediation;

public interface NativeMediationAdRequest extends MediationAdRequest {
}
