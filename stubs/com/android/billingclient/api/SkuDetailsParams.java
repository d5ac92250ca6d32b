// Stand-in for Google Play Billing: no Play Store here; it answers unpaid (nothing owned, every purchase flow ends cancelled). Only test code may list owned purchases in BillingStandIn.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private final List<String> skus;

    private SkuDetailsParams(List<String> skus) { this.skus = skus; }

    public List<String> getSkusList() { return skus; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private List<String> skus = new ArrayList<>();

        public Builder setSkusList(List<String> list) { skus = new ArrayList<>(list); return this; }
        public Builder setType(String type) { return this; }
        public SkuDetailsParams build() { return new SkuDetailsParams(skus); }
    }
}
