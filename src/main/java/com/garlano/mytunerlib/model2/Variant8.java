package com.garlano.mytunerlib.model2;

public final class Variant8 extends CodedMode {
    public static final Variant8 INSTANCE = new Variant8();

    public Variant8() {
        super(8, 0);
    }
}
