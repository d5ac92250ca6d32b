/*
 * Abstract AdUnit that adds a public VideoPlayer; the constructor forwards all three arguments to
 * AdUnit.
 */
package com.calsavex.ads.ads.supers;

import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.components.VideoPlayer;

import org.json.JSONObject;

abstract public class VideoAd extends AdUnit {
    /**
     * Not assigned here, so it stays null until something sets it.
     */
    public VideoPlayer player;

    public VideoAd(String type, JSONObject data, JSONObject clickUrlPayload) {
        super(type, data, clickUrlPayload);
    }
}
