package com.garlano.mytunerlib.common.items.base;

import com.garlano.mytunerlib.data.items.keys.DaoKey;

/** Key type used to group items and to look up store entries. */
public abstract class BaseItem implements DaoKey {
    public BaseItem() {
    }

    public BaseItem(int marker) {
        this();
    }
}
