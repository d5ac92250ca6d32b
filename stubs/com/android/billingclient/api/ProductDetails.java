// Stand-in for Google Play Billing: no Play Store here; it answers unpaid (nothing owned, every purchase flow ends cancelled). Only test code may list owned purchases in BillingStandIn.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }

    public String getProductId() { return productId; }
    public String getProductType() { return BillingClient.ProductType.INAPP; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return offer; }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long micros, String currency) {
            priceAmountMicros = micros;
            priceCurrencyCode = currency;
        }

        public long getPriceAmountMicros() { return priceAmountMicros; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }
}
