package com.garlano.mytunerlib.model2;

public abstract class CodedMode {
    public final int code;

    public CodedMode(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    // The second argument is unused.
    public CodedMode(int i, int i1) {
        this(i);
    }
}
