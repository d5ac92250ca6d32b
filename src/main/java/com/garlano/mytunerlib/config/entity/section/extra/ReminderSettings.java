package com.garlano.mytunerlib.config.entity.section.extra;

/** Part of a row of the SDK database's table `settings` (SettingsDao): the reminder's switch, interval and last showing. */
public final class ReminderSettings {
    public final boolean enabled;
    public final long intervalMs;
    public final long lastShownMs;

    public ReminderSettings(boolean enabled, long intervalMs, long lastShownMs) {
        this.enabled = enabled;
        this.intervalMs = intervalMs;
        this.lastShownMs = lastShownMs;
    }
}
