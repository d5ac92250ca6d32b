package com.garlano.mytunerlib.model2;

public final class Variant1Index extends IndexedMode {
    public static final Variant1Index INSTANCE = new Variant1Index();

    public Variant1Index() {
        super(1, 0);
    }
}
