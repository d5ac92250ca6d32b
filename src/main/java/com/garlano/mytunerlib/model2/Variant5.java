package com.garlano.mytunerlib.model2;

public final class Variant5 extends CodedMode {
    public static final Variant5 INSTANCE = new Variant5();

    public Variant5() {
        super(5, 0);
    }
}
