package com.mibefen.sdk.engine;

/** What the verification SDK concluded about an ad. */
public enum AdStateResult {
    UNKNOWN,
    VERIFIED,
    BLOCKED;

    /** BLOCKED wins over VERIFIED, which wins over UNKNOWN. */
    public static AdStateResult getMergedStateResult(AdStateResult a, AdStateResult b) {
        if (a == BLOCKED || b == BLOCKED) return BLOCKED;
        if (a == VERIFIED || b == VERIFIED) return VERIFIED;
        return UNKNOWN;
    }
}
