package com.garlano.mytunerlib.model2;

public abstract class IndexedMode {
    public final int index;

    public IndexedMode(int i) {
        this.index = i;
    }

    // The second argument is unused.
    public IndexedMode(int i, int i1) {
        this(i);
    }
}
