/*
 * Reports the result of a GAM interstitial load for a Prebid unit to the publisher's Prebid
 * listener, which is read from the adapter at call time and skipped when null.
 */
package p.haeg.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener;

public final class PrebidLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final PrebidInterstitialAdapter3 adapter;
    public final InterstitialAdUnit unit;

    public PrebidLoadCallback(PrebidInterstitialAdapter3 adapter, InterstitialAdUnit unit) {
        this.adapter = adapter;
        this.unit = unit;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd ad) {
        // The loaded GMA ad itself is not passed on; the publisher sees only the Prebid unit this
        // callback was made for.
        InterstitialAdUnitListener listener = adapter.userListener;
        if (listener != null) {
            listener.onAdLoaded(unit);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        InterstitialAdUnitListener listener = adapter.userListener;
        if (listener != null) {
            // A load error becomes an AdException that keeps only the GMA message.
            AdException exception = new AdException("SDK internal error", adError.getMessage());
            listener.onAdFailed(unit, exception);
        }
    }
}
