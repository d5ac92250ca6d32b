package com.garlano.mytunerlib.content.entity;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class ReleaseKey extends BaseItem {
}
