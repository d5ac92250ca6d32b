package com.garlano.mytunerlib.model2;

public final class Variant0Index extends IndexedMode {
    public static final Variant0Index INSTANCE = new Variant0Index();

    public Variant0Index() {
        super(0, 0);
    }
}
