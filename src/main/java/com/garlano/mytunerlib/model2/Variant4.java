package com.garlano.mytunerlib.model2;

public final class Variant4 extends CodedMode {
    public static final Variant4 INSTANCE = new Variant4();

    public Variant4() {
        super(4, 0);
    }
}
