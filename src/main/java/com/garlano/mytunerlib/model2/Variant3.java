package com.garlano.mytunerlib.model2;

public final class Variant3 extends CodedMode {
    public static final Variant3 INSTANCE = new Variant3();

    public Variant3() {
        super(3, 0);
    }
}
