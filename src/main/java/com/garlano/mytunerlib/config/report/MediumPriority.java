package com.garlano.mytunerlib.config.report;

public final class MediumPriority extends Priority {
    public static final MediumPriority instance = new MediumPriority();

    public MediumPriority() {
        super(1);
    }
}
