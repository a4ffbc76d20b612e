// Stand-in for Google Mobile Ads (not served): the start status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
