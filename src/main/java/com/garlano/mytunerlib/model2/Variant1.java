package com.garlano.mytunerlib.model2;

public final class Variant1 extends CodedMode {
    public static final Variant1 INSTANCE = new Variant1();

    public Variant1() {
        super(1, 0);
    }
}
