// Stand-in for Google Mobile Ads (not served): the lifecycle of a custom event.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();

    void onPause();

    void onResume();
}
