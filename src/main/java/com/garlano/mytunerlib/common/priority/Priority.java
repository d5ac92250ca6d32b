package com.garlano.mytunerlib.common.priority;

public abstract class Priority {
    public Priority() {
    }

    public abstract int getLevel();

    public Priority(int marker) {
        this();
    }
}
