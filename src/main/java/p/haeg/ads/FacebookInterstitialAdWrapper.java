/*
 * Wraps a Facebook interstitial by acting as its extended listener, which getAdObject exposes as
 * the object to hand over. Each callback first drives the current per-ad adapter, if there is one,
 * and then forwards to the publisher's own listener when one was supplied. A load for the wrapped
 * ad replaces the adapter with a new FacebookInterstitialAd built from the event factory, fresh
 * metadata and the listener. Later click, display and dismiss callbacks go to that adapter.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

public class FacebookInterstitialAdWrapper extends AdWrapperBase2<InterstitialAd> {

    public final AdEventNotifier eventFactory;
    public final AHListener ahListener;
    public final InterstitialAdExtendedListener extListener;
    /**
     * Callbacks with no adapter role, such as error, impression, activity destroyed and the
     * rewarded events, only forward to the publisher listener.
     */
    public final InterstitialAdExtendedListener extendedListener = new InterstitialAdExtendedListener() {
        @Override
        public void onAdClicked(Ad ad) {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (extListener != null) {
                extListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Only a load for the ad held in adRef replaces the adapter; loads for any other ad
            // just reach the publisher listener.
            if (adRef.get() == ad) {
                // The previous adapter is released before its replacement is created, so only one
                // adapter follows the current load.
                releaseAdapter();
                // Metadata is built from the ad itself, because createAdMetadata ignores its
                // placementId and clickListener arguments.
                currentAdapter = new FacebookInterstitialAd(new AdLoadParams(eventFactory, createAdMetadata(adRef.get(), null, null), adRef.get(), stateJob, ahListener, null, null, null, adResponseSource));
                currentAdapter.onAdLoaded(adRef.get());
            }
            if (extListener != null) {
                extListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (extListener != null) {
                extListener.onError(ad, adError);
            }
        }

        @Override
        public void onInterstitialActivityDestroyed() {
            if (extListener != null) {
                extListener.onInterstitialActivityDestroyed();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // The null checks cover callbacks that arrive before any matching load has created an
            // adapter.
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            if (extListener != null) {
                extListener.onInterstitialDismissed(ad);
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (currentAdapter != null) {
                currentAdapter.onAdDisplayed(ad);
            }
            if (extListener != null) {
                extListener.onInterstitialDisplayed(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (extListener != null) {
                extListener.onLoggingImpression(ad);
            }
        }

        @Override
        public void onRewardedAdCompleted() {
            if (extListener != null) {
                extListener.onRewardedAdCompleted();
            }
        }

        @Override
        public void onRewardedAdServerFailed() {
            if (extListener != null) {
                extListener.onRewardedAdServerFailed();
            }
        }

        @Override
        public void onRewardedAdServerSucceeded() {
            if (extListener != null) {
                extListener.onRewardedAdServerSucceeded();
            }
        }
    };

    public FacebookInterstitialAdWrapper(@NonNull AdAdapterConfig params) {
        super(params);
        this.eventFactory = params.getEventFactory();
        this.ahListener = params.getListener();
        // The publisher listener must be an InterstitialAdExtendedListener or null; any other type
        // makes this cast throw ClassCastException.
        this.extListener = (InterstitialAdExtendedListener) params.getPublisherListener();
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return extendedListener;
    }

    @Nullable
    @Override
    public Object getWrappedAdObject() {
        return getAdObject();
    }

    @NonNull
    public AdMetadata createAdMetadata(InterstitialAd interstitialAd, String placementId, Object clickListener) {
        // Reads the placement ID from the ad, so interstitialAd must not be null here.
        return new AdMetadata(AdSdk.FACEBOOK, interstitialAd, AdFormat.INTERSTITIAL, interstitialAd.getPlacementId());
    }

    @Override
    public void onAdapterInit() {

    }

    @Override
    public void onAdapterReady() {

    }


}
