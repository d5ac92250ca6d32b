/*
 * One ad request of a placement: asks the ad server for the placement's ads and answers onAdReceived with a provider
 * of the first ad, or onNoAds when the server has none or fails. Its id is the key of Placement.getAdRequestById.
 */
package com.calsavex.ads;

import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.listeners.ServiceResponseListener;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {
    private final String placementId;
    private final String id = UUID.randomUUID().toString();
    private AdRequestListener adRequestListener;
    private AdProvider adProvider;

    public AdRequest(String placementId) {
        this.placementId = placementId;
    }

    public String getId() { return id; }

    public void setAdRequestListener(AdRequestListener listener) { adRequestListener = listener; }

    public AdProvider getAdProvider() { return adProvider; }

    public void requestAd() {
        Controller controller = Controller.getInstance();
        JSONObject body = controller.requestBody();
        try {
            body.put("placementId", placementId);
            body.put("requestId", id);
        } catch (JSONException e) {
            noAds(new DIOError(DioErrorCode.ErrorMisc, e.getMessage()));
            return;
        }
        controller.callService("ads", body, new ServiceResponseListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                JSONArray ads = data == null ? null : data.optJSONArray("ads");
                JSONObject ad = ads == null ? null : ads.optJSONObject(0);
                if (ad == null) {
                    noAds(new DIOError(DioErrorCode.ErrorNoAds, "no ads for placement " + placementId));
                    return;
                }
                adProvider = new AdProvider(placementId, id, ad);
                if (adRequestListener != null) adRequestListener.onAdReceived(adProvider);
            }

            @Override
            public void onErrorResponse(String responseCode, String responseMessage) {
                noAds(new DIOError(DioErrorCode.ErrorMisc, "ad request failed: " + responseCode + " " + responseMessage));
            }
        });
    }

    private void noAds(DIOError error) {
        Controller.getInstance().logMessage(error.getMessage(), android.util.Log.DEBUG, "AdRequest");
        if (adRequestListener != null) adRequestListener.onNoAds(error);
    }
}
