package com.calsavex.ads.ads;

import org.json.JSONObject;

/** A 300x250 HTML unit: a banner of that size. */
public class MediumRectangle extends Banner {
    public MediumRectangle(String placementId, JSONObject data, JSONObject options) {
        super(placementId, data, options);
    }
}
