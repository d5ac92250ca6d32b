// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.api.rendering.listeners;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;

public interface InterstitialAdUnitListener {
    void onAdLoaded(InterstitialAdUnit adUnit);
    void onAdDisplayed(InterstitialAdUnit adUnit);
    void onAdFailed(InterstitialAdUnit adUnit, AdException exception);
    void onAdClicked(InterstitialAdUnit adUnit);
    void onAdClosed(InterstitialAdUnit adUnit);
}
