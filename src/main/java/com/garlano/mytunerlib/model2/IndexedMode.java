package com.garlano.mytunerlib.model2;

public abstract sealed class IndexedMode permits Variant0Index, Variant1Index, Variant2Index {
    public final int index;

    public IndexedMode(int i) {
        this.index = i;
    }

    // The second argument is unused.
    public IndexedMode(int i, int i1) {
        this(i);
    }
}
