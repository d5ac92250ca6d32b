package com.garlano.mytunerlib.dns.entries.favorites;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class StartKey extends BaseItem {
}
