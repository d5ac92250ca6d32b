package com.garlano.mytunerlib.common.items.base;

/** Key type used to group items and to look up store entries. */
public abstract class BaseItem {
    public BaseItem() {
    }

    public BaseItem(int marker) {
        this();
    }
}
