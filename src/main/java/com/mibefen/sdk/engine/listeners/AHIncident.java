/*
 * A publisher listener that also hears of incidents: the block reasons and the incident reasons of one ad,
 * with its SDK and an extra id.
 */
package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AHIncident extends AHListener {
    void onAdIncident(Object ad, String unitId, AdSdk adSdk, String extraId, AdFormat adFormat, AdBlockReason[] blockReasons, AdBlockReason[] incidentReasons);
}
