/*
 * Base for all placement types: it stores the id, the status and an optional views-left count read
 * from placement JSON, shared sound settings, and the ad requests made for this placement.
 * newAdRequest appends a request, getAdRequestById finds one and destroyAdRequest drops one, all
 * by linear search over that list.
 */
package com.calsavex.ads;

import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Placement {
    /**
     * Kept in creation order; lookups scan it from the start and take the first matching id.
     */
    public List<AdRequest> adRequests;
    public String id;
    public JSONObject data;
    public String status;
    public boolean hasViewsLeft = false;
    public int viewsLeft;
    public boolean defaultMute = true;
    public boolean showSoundControl = true;

    public Placement(String id) {
        this.id = id;
        adRequests = new ArrayList<>();
    }

    /**
     * The raw object is stored before parsing, so it stays set even when this throws. A missing
     * status, or a viewsLeft that cannot be read as an int, ends in DioSdkInternalException.
     * hasViewsLeft is never cleared, so a later load without viewsLeft keeps the old count.
     */
    public void loadData(JSONObject data) throws DioSdkInternalException {
        this.data = data;
        try {
            status = data.getString("status");
            if (this.data.has("viewsLeft")) {
                hasViewsLeft = true;
                viewsLeft = this.data.getInt("viewsLeft");
            }
        } catch (JSONException ex) {
            throw new DioSdkInternalException("bad placement data",  ErrorLevel.ErrorLevelError);
        }
    }

    public void destroyAdRequest(String id) {
        int posToRemove = -1;
        for (int i = 0; i < adRequests.size(); i++) {
            if (adRequests.get(i).getId().equals(id)) {
                posToRemove = i;
                break;
            }
        }

        if (posToRemove != -1) {
            adRequests.remove(posToRemove);
        }
    }

    /**
     * Null ids are rejected up front and entries whose id is null are skipped; no match also
     * throws, so this method returns only a non-null request.
     */
    public AdRequest getAdRequestById(String id) throws DioSdkException {
        if (id == null) {
            throw new DioSdkException("null passed as a request id");
        }

        AdRequest adRequest = null;
        for (int i = 0; i < adRequests.size(); i++) {
            if (adRequests.get(i).getId() != null) {
                if (adRequests.get(i).getId().equals(id)) {
                    adRequest = adRequests.get(i);
                    break;
                }
            }
        }

        if (adRequest == null) {
            throw new DioSdkException("No ad request for id " + id);
        }

        return adRequest;
    }

    public String getId() {
        return id;
    }

    public boolean isDefaultMute() {
        return defaultMute;
    }

    public boolean isShowSoundControl() {
        return showSoundControl;
    }

    public AdRequest newAdRequest() {
        AdRequest adRequest = new AdRequest(id);
        adRequests.add(adRequest);
        return adRequest;
    }

}
