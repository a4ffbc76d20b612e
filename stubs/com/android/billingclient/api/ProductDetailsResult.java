// Stand-in for billing-ktx 6.0.1's result class (com.android.billingclient:billing-ktx), not served here.
package com.android.billingclient.api;

public final class ProductDetailsResult {
    private final BillingResult billingResult;
    private final java.util.List<ProductDetails> productDetailsList;

    public ProductDetailsResult(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList) {
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public java.util.List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
