/*
 * Singleton priority at level 2, above MediumPriority at 1 and below UrgentPriority at 3.
 */
package com.garlano.mytunerlib.common.priority;

public final class HighPriority extends Priority {
    public static final HighPriority INSTANCE = new HighPriority();

    public HighPriority() {
        super(0);
    }

    @Override
    public final int getLevel() {
        return 2;
    }
}
