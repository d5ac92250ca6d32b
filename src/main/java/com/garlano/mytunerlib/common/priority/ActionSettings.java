package com.garlano.mytunerlib.common.priority;

/** Part of a row of the SDK database's table `settings` (SettingsDao): an action's switch, delay, name and interval. */
public final class ActionSettings {
    public final boolean enabled;
    public final int delayMs;
    public final String name;
    public final long intervalMs;

    public ActionSettings(boolean enabled, int delayMs, String name, long intervalMs) {
        this.enabled = enabled;
        this.delayMs = delayMs;
        this.name = name;
        this.intervalMs = intervalMs;
    }

    /** The errors that the SDK ignores (comma-separated), as its error filter reads them. */
    public String getIgnoredErrors() {
        return name;
    }

    /** The level of error handling, as the SDK's error reporting reads it. */
    public int getPriorityLevel() {
        return delayMs;
    }
}
