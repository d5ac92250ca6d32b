/*
 * Holds one loaded result: the items, extra entries, three timestamps and whether loading
 * finished; every field is final and is set only in the constructor.
 */
package com.garlano.mytunerlib.core;

import java.util.ArrayList;
import java.util.List;

// Immutable result holder for a loaded set of items
public final class PageSnapshot {
    public final boolean finished;
    public final List extras;
    public final List items;
    public final long startTime;
    public final long endTime;
    public final long updatedTime;

    /**
     * The lists are stored as given, not copied.
     */
    public PageSnapshot(List items, long startTime, long endTime, long updatedTime, ArrayList extras, boolean finished) {
        this.items = items;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updatedTime = updatedTime;
        this.extras = extras;
        this.finished = finished;
    }
}
