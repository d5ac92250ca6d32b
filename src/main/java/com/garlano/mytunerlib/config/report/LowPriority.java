package com.garlano.mytunerlib.config.report;

public final class LowPriority extends Priority {
    public static final LowPriority instance = new LowPriority();

    public LowPriority() {
        super(0);
    }
}
