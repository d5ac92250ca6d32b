package com.mibefen.sdk.engine.mediators.vungle.rewarded;

/** The handle under which a Vungle rewarded ad is watched, named by its placement. */
public class VungleRewardedAd {
    private final String placementId;

    public VungleRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementReferenceId() {
        return placementId;
    }
}
