// Stand-in for Google Play Billing: no Play Store here; it answers unpaid (nothing owned, every purchase flow ends cancelled). Only test code may list owned purchases in BillingStandIn.
package com.android.billingclient.api;

public class SkuDetails {
    private final ProductDetails product;

    SkuDetails(ProductDetails product) { this.product = product; }

    public String getSku() { return product.getProductId(); }
    public long getPriceAmountMicros() { return product.getOneTimePurchaseOfferDetails().getPriceAmountMicros(); }
    public String getPriceCurrencyCode() { return product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(); }
}
