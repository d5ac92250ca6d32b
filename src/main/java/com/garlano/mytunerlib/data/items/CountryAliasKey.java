package com.garlano.mytunerlib.data.items;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class CountryAliasKey extends BaseItem {
}
