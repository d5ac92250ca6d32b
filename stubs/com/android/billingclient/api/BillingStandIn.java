// Stand-in for Google Play Billing: no Play Store here; it answers unpaid (nothing owned, every purchase flow ends cancelled). Only test code may list owned purchases in BillingStandIn.
package com.android.billingclient.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in store: the products on sale (id to price) and the purchases owned; empty unless a test fills them. */
public final class BillingStandIn {
    public static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();
    public static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    private BillingStandIn() {}
}
