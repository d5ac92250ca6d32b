package com.mibefen.sdk.engine.mediators.unity.rewarded;

/** The handle under which a Unity rewarded ad is watched, named by its placement. */
public class UnityRewardedAd {
    private final String placementId;

    public UnityRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
