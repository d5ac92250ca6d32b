// Stand-in for the InMobi SDK: no ad server; only the types and members that the ad-verification engine names.
package com.inmobi.ads;

import org.json.JSONObject;

public class AdMetaInfo {
    private String creativeID;
    private JSONObject bidInfo;

    public String getCreativeID() { return creativeID; }
    public JSONObject getBidInfo() { return bidInfo; }
}
