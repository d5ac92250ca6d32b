package com.garlano.mytunerlib.config.report;

public abstract class Priority {
    public final int level;

    public Priority(int i) {
        this.level = i;
    }
}
