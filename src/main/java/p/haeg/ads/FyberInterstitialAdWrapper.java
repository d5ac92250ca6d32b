/*
 * Wraps a Fyber FairBid interstitial by supplying its own InterstitialListener through
 * getAdObject. When an ad becomes available, the listener builds metadata carrying the creative
 * ID, releases the old adapter and asks FyberInterstitialFactory for a new one. Show, click and
 * hide callbacks then reach that adapter before the publisher's listener, and hiding the ad closes
 * the adapter and releases it. The constructor stores the publisher listener before calling
 * initAdapter.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.fyber.interstitial.FyberInterstitialAd;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class FyberInterstitialAdWrapper extends AdWrapperBase2<FyberInterstitialAd> {

    public final InterstitialListener externalListener;
    public final InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onAvailable(@NonNull String creativeId) {
            // adRef.get() may be null, in which case createAdMetadata leaves the placement ID
            // null.
            AdMetadata metadata = createAdMetadata(adRef.get(), null, null);
            metadata.setCreativeId(creativeId);
            releaseAdapter();
            // The factory may return null, hence the check before onAdLoaded; the reference holder
            // adRef itself, not its current value, goes into the load parameters.
            currentAdapter = new FyberInterstitialFactory().createAdapter(new AdLoadParams(placement, metadata, adRef, stateJob, FyberInterstitialAdWrapper.super.listener, null, null, null, adResponseSource));
            if (currentAdapter != null) {
                currentAdapter.onAdLoaded(adRef.get());
            }
            if (externalListener != null) {
                externalListener.onAvailable(creativeId);
            }
        }

        @Override
        public void onClick(@NonNull String placementId) {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (externalListener != null) {
                externalListener.onClick(placementId);
            }
        }

        @Override
        public void onHide(@NonNull String placementId) {
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            // The adapter is released only after it has been told of the close, so each available
            // ad gets its own adapter.
            releaseAdapter();
            if (externalListener != null) {
                externalListener.onHide(placementId);
            }
        }

        // Request start, show failure and unavailable callbacks involve no adapter and only reach
        // the publisher listener.
        @Override
        public void onRequestStart(@NonNull String placementId) {
            if (externalListener != null) {
                externalListener.onRequestStart(placementId);
            }
        }

        @Override
        public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
            if (currentAdapter != null) {
                // Passes the wrapped ad object rather than the placement ID or the impression
                // data.
                currentAdapter.onAdDisplayed(adRef.get());
            }
            if (externalListener != null) {
                externalListener.onShow(placementId, impressionData);
            }
        }

        @Override
        public void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData) {
            if (externalListener != null) {
                externalListener.onShowFailure(placementId, impressionData);
            }
        }

        @Override
        public void onUnavailable(@NonNull String placementId) {
            if (externalListener != null) {
                externalListener.onUnavailable(placementId);
            }
        }
    };


    public FyberInterstitialAdWrapper(@NonNull AdAdapterConfig params) {
        super(params);
        // The publisher listener must be an InterstitialListener or null, otherwise this cast
        // throws ClassCastException.
        this.externalListener = (InterstitialListener) params.getPublisherListener();
        initAdapter();
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return listener;
    }

    @NonNull
    public AdMetadata createAdMetadata(FyberInterstitialAd interstitialAd, String placementId, Object clickListener) {
        return new AdMetadata(AdSdk.FYBER, interstitialAd != null ? interstitialAd.getPlacementId() : null, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdapterInit() {
    }

    @Override
    public void onAdapterReady() {
    }

    public void pause() {

    }

    public void resume() {

    }


}
