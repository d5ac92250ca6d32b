package com.mibefen.sdk.adapter;

/**
 * The publisher's listener of one directly mediated ad's quality, handed in with the ad's
 * show or report call (AdVerifier.reportQuality, attachQualityListener) and kept with that ad.
 */
public interface AdQualityListener {
}
