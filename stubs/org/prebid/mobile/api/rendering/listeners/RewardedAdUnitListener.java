// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.api.rendering.listeners;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.RewardedAdUnit;

public interface RewardedAdUnitListener {
    void onAdLoaded(RewardedAdUnit adUnit);
    void onAdDisplayed(RewardedAdUnit adUnit);
    void onAdFailed(RewardedAdUnit adUnit, AdException exception);
    void onAdClicked(RewardedAdUnit adUnit);
    void onAdClosed(RewardedAdUnit adUnit);
    void onUserEarnedReward(RewardedAdUnit adUnit);
}
