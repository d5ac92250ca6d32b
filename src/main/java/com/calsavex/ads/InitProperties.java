/*
 * Carries init options: a child compliance state that starts as UNKNOWN, and a data JSON object
 * that starts empty rather than null.
 */
package com.calsavex.ads;

import com.calsavex.ads.consent.CompliantState;

import org.json.JSONObject;

public class InitProperties {
    public CompliantState childCompliantState = CompliantState.UNKNOWN;
    public JSONObject data;

    public InitProperties() {
        data = new JSONObject();
    }

    public CompliantState getChildCompliantState() {
        return childCompliantState;
    }

    public JSONObject getData() {
        return data;
    }
}
