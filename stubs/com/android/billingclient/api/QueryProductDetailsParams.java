// Stand-in for Google Play Billing: no Play Store here; it answers unpaid (nothing owned, every purchase flow ends cancelled). Only test code may list owned purchases in BillingStandIn.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) { this.products = products; }

    public List<Product> getProductList() { return products; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<Product> products = new ArrayList<>();

        public Builder setProductList(List<Product> list) { products = new ArrayList<>(list); return this; }
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(products); }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String id, String type) {
            productId = id;
            productType = type;
        }

        public String getProductId() { return productId; }
        public String getProductType() { return productType; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String id) { productId = id; return this; }
            public Builder setProductType(String type) { productType = type; return this; }
            public Product build() { return new Product(productId, productType); }
        }
    }
}
