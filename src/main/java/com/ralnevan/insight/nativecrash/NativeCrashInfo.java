package com.ralnevan.insight.nativecrash;

/**
 * What native crash records are: their type code in a record's "native_type".
 */
public final class NativeCrashInfo {
    private static final int TYPE_SIGNAL = 1;

    private NativeCrashInfo() {
    }

    public static int getType() {
        return TYPE_SIGNAL;
    }
}
