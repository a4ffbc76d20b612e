// Stand-in for Google Play Billing Library 6.0.1 (com.android.billingclient:billing), not served here: only the members the app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
