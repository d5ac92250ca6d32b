// Stand-in for the Digital Turbine (Fyber) SDK: no ad server; only the types and members that the ad-verification engine names.
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.ImpressionData;

public interface InterstitialListener {
    void onAvailable(String placementId);
    void onUnavailable(String placementId);
    void onRequestStart(String placementId);
    void onShow(String placementId, ImpressionData impressionData);
    void onShowFailure(String placementId, ImpressionData impressionData);
    void onClick(String placementId);
    void onHide(String placementId);
}
