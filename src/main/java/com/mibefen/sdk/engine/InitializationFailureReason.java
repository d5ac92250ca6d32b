package com.mibefen.sdk.engine;

/** Why the verification SDK could not start. */
public enum InitializationFailureReason {
    INTERNAL_ERROR("The verification engine is not available");

    private final String readableHumanReason;

    InitializationFailureReason(String readableHumanReason) { this.readableHumanReason = readableHumanReason; }

    public String getReadableHumanReason() { return readableHumanReason; }
}
