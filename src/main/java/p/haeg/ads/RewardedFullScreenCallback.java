/*
 * Translates Google Mobile Ads full-screen events for a rewarded ad into calls on the owning
 * controller's Prebid listener, always naming the Prebid unit given at construction. listener2 is
 * read at each event, so a null listener drops the event. Impressions are not forwarded.
 */
package p.haeg.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.RewardedAdUnit;
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final RewardedAdController controller;
    public final RewardedAdUnit unit;

    public RewardedFullScreenCallback(RewardedAdController rewardedAdController, RewardedAdUnit rewardedAdUnit) {
        this.controller = rewardedAdController;
        this.unit = rewardedAdUnit;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        RewardedAdUnitListener listener = controller.listener2;
        if (listener != null) {
            listener.onAdClosed(unit);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdUnitListener listener = controller.listener2;
        if (listener != null) {
            // The Google error message becomes the AdException detail under a fixed generic title.
            listener.onAdFailed(unit, new AdException("SDK internal error", adError.getMessage()));
        }
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        RewardedAdUnitListener listener = controller.listener2;
        if (listener != null) {
            listener.onAdDisplayed(unit);
        }
    }

    @Override
    public void onAdClicked() {
        RewardedAdUnitListener listener = controller.listener2;
        if (listener != null) {
            listener.onAdClicked(unit);
        }
    }

}
