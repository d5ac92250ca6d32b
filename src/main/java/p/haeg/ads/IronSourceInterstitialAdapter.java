/*
 * Sits between IronSource interstitial callbacks and the publisher's listener. Its own
 * InterstitialListener forwards every callback to the publisher listener when one exists, and on
 * open, close and click it also drives a per-network adapter. An impression listener is registered
 * with IronSource in initAdapter and removed in destroy, and it keeps the latest ImpressionData.
 * That data picks which network's adapter is created when the ad opens. getAdObject hands out the
 * wrapping listener, so that listener is the one to register with IronSource.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.json.JSONObject;

public class IronSourceInterstitialAdapter extends AdWrapperBase2<IronsourceInterstitialAd> {

    /**
     * Taken from the adapter config and possibly null, so each callback checks it before
     * forwarding.
     */
    public final InterstitialListener publisherListener;
    /**
     * Starts as an empty ImpressionData so onInterstitialAdOpened can read it before any
     * impression arrives; each impression callback replaces it.
     */
    public ImpressionData impressionData;

    public final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            if (publisherListener != null) {
                publisherListener.onInterstitialAdReady();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            if (publisherListener != null) {
                publisherListener.onInterstitialAdLoadFailed(ironSourceError);
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            // Releases the previous adapter before a new one is created for this opening.
            releaseAdapter();
            // The network that served the last impression decides which adapter handles the opened ad
            String networkName = (impressionData.getAdNetwork() != null) ?
                    impressionData.getAdNetwork() :
                    AdSdk.IRONSOURCE.getName();

            // The router may return null for the network; then the open only reaches the
            // publisher.
            currentAdapter = AdNetworkRouter.createInterstitial(
                    AdSdk.IRONSOURCE,
                    adRef.get().getPlacementId(),
                    false,
                    networkName,
                    new AdLoadParams(placement, createAdMetadata(adRef.get(), null, null), adRef.get(), stateJob, listener, null, null, null, adResponseSource)
            );
            if (currentAdapter != null) {
                // The new adapter is told about the display at once and receives the IronSource ad
                // object.
                currentAdapter.onAdDisplayed(adRef.get());
            }
            if (publisherListener != null) {
                publisherListener.onInterstitialAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            // Close and click go to the adapter created at the last open; without one they only
            // reach the publisher.
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            if (publisherListener != null) {
                publisherListener.onInterstitialAdClosed();
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            if (publisherListener != null) {
                publisherListener.onInterstitialAdShowSucceeded();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            if (publisherListener != null) {
                publisherListener.onInterstitialAdShowFailed(error);
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (publisherListener != null) {
                publisherListener.onInterstitialAdClicked();
            }
        }
    };

    public final ImpressionDataListener impressionListener = new ImpressionDataListener() {
        @Override
        public void onImpressionSuccess(ImpressionData data) {
            impressionData = data;
        }
    };

    public IronSourceInterstitialAdapter(@NonNull AdAdapterConfig adapterConfig) {
        super(adapterConfig);
        publisherListener = (InterstitialListener) adapterConfig.getAdListener();
        initAdapter();
        // Assigned after initAdapter registered the impression listener, so an impression reported
        // during that call would be overwritten by this empty one.
        impressionData = new ImpressionData(new JSONObject());
    }

    @Override
    public void onAdapterInit() {
    }

    @Override
    public void onAdapterReady() {
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Registered after the base init; destroy removes this same instance so it stops receiving
        // impressions.
        IronSource.addImpressionDataListener(impressionListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        IronSource.removeImpressionDataListener(impressionListener);
    }

    @NonNull
    @Override
    public Object getAdObject() {
        // Returns the wrapping listener rather than an ad, so whoever attaches this object routes
        // IronSource events through it.
        return interstitialListener;
    }

    @NonNull
    public AdMetadata createAdMetadata(IronsourceInterstitialAd ad, String source, Object extra) {
        // The source and extra arguments are ignored; the placement id comes from the ad itself.
        return new AdMetadata(AdSdk.IRONSOURCE, ad, AdFormat.INTERSTITIAL, ad.getPlacementId());
    }
}
