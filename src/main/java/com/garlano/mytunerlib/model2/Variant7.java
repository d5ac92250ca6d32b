package com.garlano.mytunerlib.model2;

public final class Variant7 extends CodedMode {
    public static final Variant7 INSTANCE = new Variant7();

    public Variant7() {
        super(7, 0);
    }
}
