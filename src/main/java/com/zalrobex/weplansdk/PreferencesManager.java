package com.zalrobex.weplansdk;

/** The SDK's settings by key (a Java interface: its string values are read as present). */
public interface PreferencesManager {
    boolean getBooleanPreference(String key, boolean defaultValue);

    long getLongPreference(String key, long defaultValue);

    String getStringPreference(String key, String defaultValue);

    default String getStringPreference(String key) {
        return getStringPreference(key, "");
    }

    void saveBooleanPreference(String key, boolean value);

    void saveLongPreference(String key, long value);

    void saveStringPreference(String key, String value);
}
