package com.garlano.mytunerlib.content.entity.remote.model.user;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class TrafficKey extends BaseItem {
}
