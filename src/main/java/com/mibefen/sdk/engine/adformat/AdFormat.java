package com.mibefen.sdk.engine.adformat;

/** Ad formats the verification SDK watches. */
public enum AdFormat {
    BANNER(1),
    INTERSTITIAL(2),
    NATIVE(3),
    REWARDED(4),
    REWARDED_INTERSTITIAL(5);

    private final int id;

    AdFormat(int id) { this.id = id; }

    public int getId() { return id; }
}
