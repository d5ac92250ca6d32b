package com.mibefen.sdk.engine.adformat;

/** Ad formats the verification SDK watches. */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
