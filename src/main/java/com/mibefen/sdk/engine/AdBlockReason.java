package com.mibefen.sdk.engine;

/** Why an ad was blocked. */
public enum AdBlockReason {
    APP_EXPERIENCE_FORCE_CLOSE_AD
}
