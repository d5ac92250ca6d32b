package com.calsavex.ads.ads;

import com.calsavex.ads.ads.supers.InfeedAdInterface;

import org.json.JSONObject;

/** The HTML unit of infeed placements (InfeedAdContainer takes only InfeedAdInterface units). */
public class Infeed extends Banner implements InfeedAdInterface {
    public Infeed(String placementId, JSONObject data, JSONObject options) {
        super(placementId, data, options);
    }
}
