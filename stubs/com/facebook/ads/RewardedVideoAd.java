// Stand-in for the Meta Audience Network SDK: no ad server; only the types and members that the ad-verification engine names.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;

    public RewardedVideoAd(Context context, String placementId) { this.placementId = placementId; }

    @Override
    public String getPlacementId() { return placementId; }
}
