// Stand-in for the Vungle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.vungle.warren.model;

/** One ad the SDK has downloaded for a placement: a local (JSON-described video) ad or an MRAID one. */
public class Advertisement {
    public static final int TYPE_VUNGLE_LOCAL = 0;
    public static final int TYPE_VUNGLE_MRAID = 1;

    private final String id, creativeId, placementId;
    private final int adType;

    public Advertisement(String id, String creativeId, String placementId, int adType) {
        this.id = id;
        this.creativeId = creativeId;
        this.placementId = placementId;
        this.adType = adType;
    }

    public String getId() { return id; }
    public String getCreativeId() { return creativeId; }
    public String getPlacementId() { return placementId; }
    public int getAdType() { return adType; }
}
