package com.garlano.mytunerlib.model2;

public final class Variant6 extends CodedMode {
    public static final Variant6 INSTANCE = new Variant6();

    public Variant6() {
        super(6, 0);
    }
}
