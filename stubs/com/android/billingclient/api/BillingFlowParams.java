// Stand-in for Google Play Billing: no Play Store here; it answers unpaid (nothing owned, every purchase flow ends cancelled). Only test code may list owned purchases in BillingStandIn.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<String> productIds;

    private BillingFlowParams(List<String> productIds) { this.productIds = productIds; }

    public List<String> getProductIds() { return productIds; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final List<String> productIds = new ArrayList<>();

        public Builder setSkuDetails(SkuDetails details) { productIds.add(details.getSku()); return this; }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            for (ProductDetailsParams p : list) productIds.add(p.productDetails.getProductId());
            return this;
        }

        public BillingFlowParams build() { return new BillingFlowParams(productIds); }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails details) { productDetails = details; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails details) { productDetails = details; return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
