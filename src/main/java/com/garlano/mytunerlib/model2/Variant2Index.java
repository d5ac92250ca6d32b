package com.garlano.mytunerlib.model2;

public final class Variant2Index extends IndexedMode {
    public static final Variant2Index INSTANCE = new Variant2Index();

    public Variant2Index() {
        super(2, 0);
    }
}
