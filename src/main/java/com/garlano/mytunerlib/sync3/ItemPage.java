package com.garlano.mytunerlib.sync3;

import java.util.List;

public final class ItemPage {
    public final List items;
    public final boolean complete;
    public final boolean cached;
    public final long total;
    public final long timestamp;

    public ItemPage(List list, long t1, long t2, long t3, boolean z, boolean z2) {
        this.items = list;
        this.timestamp = t2;
        this.total = t3;
        this.complete = z;
        this.cached = z2;
    }
}
