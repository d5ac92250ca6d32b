/*
 * Singleton priority at level 3, the highest of the four Priority subclasses.
 */
package com.garlano.mytunerlib.common.priority;

public final class UrgentPriority extends Priority {
    public static final UrgentPriority INSTANCE = new UrgentPriority();

    public UrgentPriority() {
        super(0);
    }

    @Override
    public final int getLevel() {
        return 3;
    }
}
