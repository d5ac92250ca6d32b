package com.garlano.mytunerlib.model2;

public final class Variant2 extends CodedMode {
    public static final Variant2 INSTANCE = new Variant2();

    public Variant2() {
        super(2, 0);
    }
}
