// Stand-in for billing-ktx 6.0.1's result class (com.android.billingclient:billing-ktx), not served here.
package com.android.billingclient.api;

public final class PurchasesResult {
    private final BillingResult billingResult;
    private final java.util.List<Purchase> purchasesList;

    public PurchasesResult(BillingResult billingResult, java.util.List<Purchase> purchasesList) {
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public java.util.List<Purchase> getPurchasesList() {
        return purchasesList;
    }
}
