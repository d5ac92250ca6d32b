// Stand-in for the Vungle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void creativeId(String creativeId);
    void onAdStart(String placementId);
    void onAdViewed(String placementId);
    void onAdClick(String placementId);
    void onAdRewarded(String placementId);
    void onAdLeftApplication(String placementId);
    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);
    void onAdEnd(String placementId);
    void onError(String placementId, VungleException exception);
}
