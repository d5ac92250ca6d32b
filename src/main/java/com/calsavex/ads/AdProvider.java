/*
 * Wraps one ad of an ad response: builds the ad unit for the placement's type and the ad's format, preloads it and
 * answers onLoaded or onFailedToLoad. A provider loads once.
 */
package com.calsavex.ads;

import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.Banner;
import com.calsavex.ads.ads.Headline;
import com.calsavex.ads.ads.Infeed;
import com.calsavex.ads.ads.Interscroller;
import com.calsavex.ads.ads.Interstitial;
import com.calsavex.ads.ads.MediumRectangle;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.listeners.AdLoadListener;

import org.json.JSONObject;

public class AdProvider {
    private final String placementId;
    private final String requestId;
    private final JSONObject adData;
    private AdLoadListener adLoadListener;
    private AdUnit ad;
    private boolean loading;

    public AdProvider(String placementId, String requestId, JSONObject adData) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.adData = adData;
    }

    public void setAdLoadListener(AdLoadListener listener) { adLoadListener = listener; }

    public AdUnit getAd() { return ad; }

    public void loadAd() throws DioSdkException {
        if (loading) {
            failed(new DIOError(DioErrorCode.ErrorLoadingProviderMoreThanOnce, "the ad of request " + requestId + " is loaded already"));
            return;
        }
        loading = true;
        Placement placement = Controller.getInstance().getPlacement(placementId);
        String format = adData.optString("format");
        try {
            ad = createAdUnit(placement, format);
        } catch (DioSdkInternalException e) {
            ad = null;
        }
        if (ad == null) {
            failed(new DIOError(DioErrorCode.ErrorAdUnavailable, "no " + format + " ad unit for placement " + placementId));
            return;
        }
        ad.requestId = requestId;
        ad.preloadListeners.add(new AdUnit.OnPreloadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) adLoadListener.onLoaded(ad);
            }

            @Override
            public void onError() {
                failed(new DIOError(DioErrorCode.ErrorAdUnavailable, "the ad of placement " + placementId + " failed to load"));
            }

            @Override
            public void onNoFill() {
                failed(new DIOError(DioErrorCode.ErrorNoFill, "no fill for placement " + placementId));
            }
        });
        ad.preload();
    }

    /** The unit by placement type; the formats that a type's units don't serve give none. */
    private AdUnit createAdUnit(Placement placement, String format) throws DioSdkInternalException {
        JSONObject options = placement.data == null ? new JSONObject() : placement.data;
        if (placement instanceof InterscrollerPlacement) return Interscroller.createAdUnit(format, placementId, adData, options);
        if (placement instanceof HeadlinePlacement) return Headline.createAdUnit(format, placementId, adData, options);
        if (!isHtml(format)) return null;
        AdUnit unit;
        if (placement instanceof BannerPlacement) unit = new Banner(placementId, adData, options);
        else if (placement instanceof MediumRectanglePlacement) unit = new MediumRectangle(placementId, adData, options);
        else if (placement instanceof InfeedPlacement) unit = new Infeed(placementId, adData, options);
        else if (placement instanceof InterstitialPlacement) unit = new Interstitial.InterstitialHtml(placementId, adData, options);
        else return null;
        unit.setFormat("html");
        return unit;
    }

    private static boolean isHtml(String format) {
        return format.equals("html") || format.equals("jsTag") || format.equals("mraidTag");
    }

    private void failed(DIOError error) {
        Controller.getInstance().logMessage(error.getMessage(), android.util.Log.DEBUG, "AdProvider");
        if (adLoadListener != null) adLoadListener.onFailedToLoad(error);
    }
}
