/*
 * Sealed base for four priority singletons, ranked by getLevel from 0 for low to 3 for urgent.
 */
package com.garlano.mytunerlib.common.priority;

public abstract sealed class Priority permits LowPriority, MediumPriority, HighPriority, UrgentPriority {
    public Priority() {
    }

    public abstract int getLevel();

    public Priority(int marker) {
        this();
    }
}
