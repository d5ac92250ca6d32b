package com.ralnevan.insight;

/**
 * The kinds of event that the crash library assembles.
 */
public enum CrashType {
    JAVA, LAUNCH, NATIVE, ANR, DART, CUSTOM_JAVA, BLOCK, ENSURE
}
