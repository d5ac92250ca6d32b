/*
 * Forwards the Google Mobile Ads load result for a rewarded ad to the controller's Prebid
 * listener, naming the Prebid unit; the loaded RewardedAd itself is not passed on.
 */
package p.haeg.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.RewardedAdUnit;
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdController controller;
    public final RewardedAdUnit unit;

    public RewardedLoadCallback(RewardedAdController rewardedAdController, RewardedAdUnit rewardedAdUnit) {
        this.controller = rewardedAdController;
        this.unit = rewardedAdUnit;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        RewardedAdUnitListener listener = controller.listener2;
        if (listener != null) {
            listener.onAdLoaded(unit);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Load errors keep only their message, wrapped under the same fixed title as show
        // failures; listener2 is read at call time, and null drops the event.
        RewardedAdUnitListener listener = controller.listener2;
        if (listener != null) {
            listener.onAdFailed(unit, new AdException("SDK internal error", loadAdError.getMessage()));
        }
    }
}
