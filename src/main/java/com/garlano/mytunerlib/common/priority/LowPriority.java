/*
 * Singleton priority at level 0, the lowest of the four Priority subclasses.
 */
package com.garlano.mytunerlib.common.priority;

public final class LowPriority extends Priority {
    public static final LowPriority INSTANCE = new LowPriority();

    public LowPriority() {
        super(0);
    }

    @Override
    public final int getLevel() {
        return 0;
    }
}
