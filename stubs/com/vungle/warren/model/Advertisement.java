// Stand-in for the Vungle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.vungle.warren.model;

public class Advertisement {
    private String id, creativeId, placementId;

    public String getId() { return id; }
    public String getCreativeId() { return creativeId; }
    public String getPlacementId() { return placementId; }
}
