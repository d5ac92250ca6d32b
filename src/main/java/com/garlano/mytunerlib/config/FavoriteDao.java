package com.garlano.mytunerlib.config;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The group of the SDK's track sessions. */
public final class FavoriteDao extends BaseItem {
}
