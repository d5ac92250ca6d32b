package com.mibefen.sdk.engine.mediators.fyber.rewarded;

/** The handle under which a Fyber rewarded ad is watched, named by its placement. */
public class FyberRewardedAd {
    private final String placementId;

    public FyberRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
