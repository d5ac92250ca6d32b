package com.garlano.mytunerlib.model;

public abstract class BaseHolder {
    public BaseHolder() {
    }

    // The argument is not used
    public BaseHolder(int i) {
        this();
    }
}
