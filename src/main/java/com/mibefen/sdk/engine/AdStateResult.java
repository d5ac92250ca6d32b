package com.mibefen.sdk.engine;

/** What the verification SDK concluded about an ad. */
public enum AdStateResult {
    UNKNOWN,
    VERIFIED,
    BLOCKED
}
