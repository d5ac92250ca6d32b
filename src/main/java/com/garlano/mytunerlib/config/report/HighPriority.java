package com.garlano.mytunerlib.config.report;

public final class HighPriority extends Priority {
    public static final HighPriority instance = new HighPriority();

    public HighPriority() {
        super(2);
    }
}
