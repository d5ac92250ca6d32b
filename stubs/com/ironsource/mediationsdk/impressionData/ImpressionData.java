// Stand-in for the ironSource SDK: no ad server; only the types and members that the ad-verification engine names.
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONObject;

/** One impression's data as the network reports it in JSON. */
public class ImpressionData {
    private final JSONObject json;

    public ImpressionData(JSONObject json) { this.json = json; }

    public String getAdNetwork() { return json.has("adNetwork") ? json.optString("adNetwork") : null; }
}
