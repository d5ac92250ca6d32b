/*
 * Wraps a Mintegral MBInterstitialHandler so its events reach a MintegralInterstitialVerifier
 * before the publisher's own listener. onAdapterInit finds the publisher's listener,
 * onAdapterReady swaps adapterListener onto the handler, and clear restores the
 * publisher's listener. Each successful load creates a new verifier, which then receives click,
 * show and close events; every callback also forwards to publisherListener when present.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralInterstitialWrapper extends AdWrapperBase2<MBInterstitialHandler> {

    /**
     * Null until onAdapterInit finds one and again after clear. The callbacks check it
     * before forwarding.
     */
    public InterstitialListener publisherListener = null;

    public MintegralInterstitialWrapper(@NonNull AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
        initAdapter();
    }

    public final InterstitialListener adapterListener = new InterstitialListener() {

        @Override
        public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
            // Runs before currentAdapter is replaced, so each load starts from the base class's
            // reset state.
            releaseAdapter();
            // The verifier is always built directly, so currentAdapter is non-null from here on.
            // The metadata carries a null mediation key.
            currentAdapter = new MintegralInterstitialVerifier(new AdLoadParams(placement,
                    createAdInfo(adRef.get(), null, null),
                    adRef.get(), stateJob,
                    listener, null, null, null, adResponseSource));

            currentAdapter.onAdLoaded(adRef.get());
            if (publisherListener != null) {
                publisherListener.onInterstitialLoadSuccess(mBridgeIds);
            }
        }


        @Override
        public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String message) {
            // Load failures are forwarded only; any earlier verifier stays as currentAdapter.
            if (publisherListener != null) {
                publisherListener.onInterstitialLoadFail(mBridgeIds, message);
            }
        }

        @Override
        public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (publisherListener != null) {
                publisherListener.onInterstitialAdClick(mBridgeIds);
            }
        }

        @Override
        public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
            if (currentAdapter != null) {
                // The verifier receives the Mintegral IDs here, not the handler.
                currentAdapter.onShown(mBridgeIds);
            }
            if (publisherListener != null) {
                publisherListener.onInterstitialShowSuccess(mBridgeIds);
            }

        }

        @Override
        public void onInterstitialShowFail(MBridgeIds mBridgeIds, String message) {
            if (publisherListener != null) {
                publisherListener.onInterstitialShowFail(mBridgeIds, message);
            }
        }

        @Override
        public void onInterstitialClosed(MBridgeIds mBridgeIds) {
            if (currentAdapter != null) {
                // Close only calls onAdClosed on the verifier; onStop is not called here.
                currentAdapter.onAdClosed();
            }

            if (publisherListener != null) {
                publisherListener.onInterstitialClosed(mBridgeIds);
            }
        }


    };


    @Override
    public void clear() {
        if (adRef != null && adRef.get() != null) {
            // Gives the handler back to the publisher's listener before the base detach, so events
            // keep flowing to the publisher.
            adRef.get().setInterstitialListener(publisherListener);
        }
        super.clear();
        publisherListener = null;
    }


    @Override
    public void onAdapterInit() {
        this.publisherListener = ObjectSearch.findAndCache(AdObjectType.MINTEGRAL_INTERSTITIAL_LISTENER_OBJECT, InterstitialListener.class, adRef.get(), 3);
    }

    @Override
    public void onAdapterReady() {
        if (adRef != null && adRef.get() != null) {
            // This swap is what routes Mintegral events through adapterListener.
            adRef.get().setInterstitialListener(adapterListener);
        }
    }

    @Override
    @Nullable
    public Object getAdObject() {
        return null;
    }


    @NonNull
    public AdMetadata createAdInfo(MBInterstitialHandler ad, String mediationKey, Object metaInfo) {
        // Tags the metadata with MINTEGRAL and INTERSTITIAL, using the given mediation key, which
        // is null on load.
        AdMetadata adInfo = new AdMetadata(AdSdk.MINTEGRAL, ad, AdFormat.INTERSTITIAL);
        adInfo.setMediationKey(mediationKey);
        return adInfo;
    }

}
