package com.garlano.mytunerlib.dns.entries.favorites.origin.model;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class StoreKey extends BaseItem {
}
