/*
 * Relays GMA full-screen events of a GAM-rendered Prebid interstitial to the publisher's Prebid
 * listener, reporting the Prebid unit rather than the GMA ad. The listener is read from the
 * adapter at each event, so a listener set later is still reached, and events are dropped while it
 * is null.
 */
package p.haeg.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener;

public final class PrebidFullScreenCallback extends FullScreenContentCallback {
    public final PrebidInterstitialAdapter3 adapter;
    public final InterstitialAdUnit unit;

    public PrebidFullScreenCallback(PrebidInterstitialAdapter3 adapter, InterstitialAdUnit unit) {
        this.adapter = adapter;
        this.unit = unit;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAdUnitListener listener = adapter.userListener;
        if (listener != null) {
            listener.onAdClosed(unit);
        }
    }

    @Override
    public void onAdClicked() {
        InterstitialAdUnitListener listener = adapter.userListener;
        if (listener != null) {
            listener.onAdClicked(unit);
        }
    }

    /**
     * Impressions are not forwarded to the publisher.
     */
    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdUnitListener listener = adapter.userListener;
        if (listener != null) {
            listener.onAdDisplayed(unit);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialAdUnitListener listener = adapter.userListener;
        if (listener != null) {
            // The GMA error keeps only its message, under a fixed "SDK internal error" label.
            AdException exception = new AdException("SDK internal error", adError.getMessage());
            listener.onAdFailed(unit, exception);
        }
    }
}
