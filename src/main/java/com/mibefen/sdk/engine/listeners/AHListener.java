package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.adformat.AdFormat;

/** Told when the verification SDK blocks an ad. */
public interface AHListener {
    void onAdBlocked(Object ad, String unitId, AdFormat adFormat, AdBlockReason[] reasons);
}
