package com.garlano.mytunerlib.config.entity;

/** Part of a row of the SDK database's table `settings` (SettingsDao): an on/off switch. */
public final class ToggleSetting {
    public final boolean enabled;

    public ToggleSetting(boolean enabled) {
        this.enabled = enabled;
    }
}
