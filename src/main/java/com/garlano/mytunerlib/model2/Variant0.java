package com.garlano.mytunerlib.model2;

public final class Variant0 extends CodedMode {
    public static final Variant0 INSTANCE = new Variant0();

    public Variant0() {
        super(0, 0);
    }
}
