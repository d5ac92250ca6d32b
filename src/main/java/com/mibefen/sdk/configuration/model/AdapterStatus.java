package com.mibefen.sdk.configuration.model;

/** Whether a network SDK's version lies within the versions the engine supports. */
public enum AdapterStatus {
    COMPLETE,
    VERSION_MISMATCH
}
