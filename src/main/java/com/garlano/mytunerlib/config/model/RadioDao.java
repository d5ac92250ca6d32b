package com.garlano.mytunerlib.config.model;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** The group of the SDK's stored media items (MediaItem2). */
public final class RadioDao extends BaseItem {
}
