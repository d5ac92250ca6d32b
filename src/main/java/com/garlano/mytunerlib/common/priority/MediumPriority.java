/*
 * Singleton priority at level 1, above LowPriority at 0 and below HighPriority at 2.
 */
package com.garlano.mytunerlib.common.priority;

public final class MediumPriority extends Priority {
    public static final MediumPriority INSTANCE = new MediumPriority();

    public MediumPriority() {
        super(0);
    }

    @Override
    public final int getLevel() {
        return 1;
    }
}
