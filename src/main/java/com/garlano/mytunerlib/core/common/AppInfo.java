package com.garlano.mytunerlib.core.common;

/** Part of a row of the SDK database's table `settings` (SettingsDao): name and version. */
public final class AppInfo {
    public final String name;
    public final String version;

    public AppInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
