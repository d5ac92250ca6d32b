/*
 * Abstract item with a long key and a BaseItem group; ItemGrouper casts list elements to this type
 * and buckets them by getGroup.
 */
package com.garlano.mytunerlib.common;

import com.garlano.mytunerlib.common.items.base.BaseItem;

public abstract class KeyedItem {
    public KeyedItem() {
    }

    public KeyedItem(int marker) {
        this();
    }

    public abstract long getKey();
    public abstract BaseItem getGroup();
}
