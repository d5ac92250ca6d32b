package com.garlano.mytunerlib.sync3;

import java.util.List;
import java.util.Set;

public final class ItemPage {
    public final List items;
    public final boolean complete;
    public final boolean cached;
    public final long total;
    public final long timestamp;
    public final Set features;

    public ItemPage(List list, long t1, long t2, long t3, boolean z, boolean z2, Set features) {
        this.items = list;
        this.timestamp = t2;
        this.total = t3;
        this.complete = z;
        this.cached = z2;
        this.features = features;
    }
}
