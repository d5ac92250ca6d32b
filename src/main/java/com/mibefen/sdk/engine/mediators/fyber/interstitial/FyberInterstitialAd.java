package com.mibefen.sdk.engine.mediators.fyber.interstitial;

/** The handle under which a Fyber interstitial is watched, named by its placement. */
public class FyberInterstitialAd {
    private final String placementId;

    public FyberInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
