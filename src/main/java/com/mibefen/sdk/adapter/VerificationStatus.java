package com.mibefen.sdk.adapter;

/** Whether the app's show of an ad waits for the engine's diagnosis. */
public enum VerificationStatus {
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING
}
