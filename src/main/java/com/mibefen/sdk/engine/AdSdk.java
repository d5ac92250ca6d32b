package com.mibefen.sdk.engine;

/** Ad SDKs whose ads the verification SDK can watch. */
public enum AdSdk {
    ADMOB
}
