package com.garlano.mytunerlib.rating;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/**
 * Final BaseItem subclass that adds no members of its own.
 */
public final class RatingConfig extends BaseItem {
}
