package com.mibefen.sdk.engine.mediators.ironsource.rewarded;

/** The handle under which an ironSource rewarded ad is watched, named by its placement. */
public class IronsourceRewardedAd {
    private final String placementId;

    public IronsourceRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
