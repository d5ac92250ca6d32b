package com.garlano.mytunerlib.model2;

import com.garlano.mytunerlib.common.items.base.BaseItem;

public abstract class FixedCodeMode extends BaseItem {
    public FixedCodeMode() {
        super(0);
    }
}
