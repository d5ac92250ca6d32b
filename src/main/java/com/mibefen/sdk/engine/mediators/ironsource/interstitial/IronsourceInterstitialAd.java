package com.mibefen.sdk.engine.mediators.ironsource.interstitial;

/** The handle under which an ironSource interstitial is watched, named by its placement. */
public class IronsourceInterstitialAd {
    private final String placementId;

    public IronsourceInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
