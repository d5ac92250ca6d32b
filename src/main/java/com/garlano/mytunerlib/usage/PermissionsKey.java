package com.garlano.mytunerlib.usage;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class PermissionsKey extends BaseItem {
}
