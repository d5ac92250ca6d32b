package com.ralnevan.insight.runtime.crashhandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The crash library's settings: the custom data that the app adds to every record.
 */
public final class CrashConfig {
    private static final CrashConfig INSTANCE = new CrashConfig();
    private final Map<String, Object> customData = new ConcurrentHashMap<>();

    private CrashConfig() {
    }

    public static CrashConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
