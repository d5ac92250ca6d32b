/*
 * Wraps an InMobi interstitial so its events pass through a verification adapter before reaching
 * the publisher's own listener. onAdapterInit finds the listener the publisher had set on the ad,
 * and onAdapterReady puts adEventListener on the ad in its place. detachListener puts the
 * publisher's listener back. Each successful load builds a new adapter through AdNetworkRouter,
 * which then receives the shown, click and close events. Every callback then forwards its
 * arguments unchanged to publisherListener when one was found.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiInterstitialWrapper extends AdWrapperBase2<InMobiInterstitial> {

    /**
     * The publisher's original listener. It is null until onAdapterInit finds one and is null
     * again after detachListener, which is why every callback checks it before forwarding.
     */
    public InterstitialAdEventListener publisherListener = null;

    public InMobiInterstitialWrapper(@NonNull final AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
        initAdapter();
    }

    /**
     * This is installed on the ad in place of the publisher's listener. Adapter-relevant events go
     * to currentAdapter first, then to the publisher; the remaining events are forwarded only.
     */
    public final InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // Runs before currentAdapter is overwritten, so a reload starts from the base class's
            // reset state rather than from the previous ad's.
            releaseAdapter();
            // The bid info's buyerName is used, with the InMobi SDK name as the fallback. A bid
            // info of {"buyerName":"X"} gives "X"; a null bid info, or one without that key, gives
            // AdSdk.INMOBI.getName().
            String networkName = adMetaInfo.getBidInfo() != null ? adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName()) : AdSdk.INMOBI.getName();
            // The creative ID becomes the mediation key in createAdInfo. The router may return
            // null, and then later callbacks only forward to the publisher.
            currentAdapter = AdNetworkRouter.createInterstitial(AdSdk.INMOBI, null, false, networkName,
                    new AdLoadParams(placement, createAdInfo(adRef.get(), adMetaInfo.getCreativeID(), adMetaInfo), adRef.get(), stateJob,
                    listener, null, null, null, adResponseSource));


            if (currentAdapter != null) {
                // Passes the wrapped ad from adRef rather than the callback's argument.
                currentAdapter.onAdLoaded(adRef.get());
            }

            if (publisherListener != null) {
                publisherListener.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
            }
        }


        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            // A failed load is not reported to the adapter, so any currentAdapter from an earlier
            // load stays in place.
            if (publisherListener != null) {
                publisherListener.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            if (currentAdapter != null) {
                currentAdapter.onShown(adRef.get());
            }
            if (publisherListener != null) {
                publisherListener.onAdDisplayed(inMobiInterstitial, adMetaInfo);
            }
        }

        @Override
        public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (publisherListener != null) {
                publisherListener.onAdWillDisplay(inMobiInterstitial);
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (publisherListener != null) {
                publisherListener.onAdDisplayFailed(inMobiInterstitial);
            }
        }

        @Override
        public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
            // On dismiss the adapter gets onAdClosed and then onStop, in that order, before the
            // publisher is told.
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
                currentAdapter.onStop();
            }
            if (publisherListener != null) {
                publisherListener.onAdDismissed(inMobiInterstitial);
            }
        }

        @Override
        public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (publisherListener != null) {
                publisherListener.onAdClicked(inMobiInterstitial, map);
            }
        }

        // This callback and those below have no adapter counterpart and are forwarded only.
        @Override
        public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (publisherListener != null) {
                publisherListener.onUserLeftApplication(inMobiInterstitial);
            }
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (publisherListener != null) {
                publisherListener.onRewardsUnlocked(inMobiInterstitial, map);
            }
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            if (publisherListener != null) {
                publisherListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
            }
        }

    };


    @Override
    public void clear() {
        // Hands the ad back to the publisher's listener first, so events keep reaching the
        // publisher after the wrapper stops listening. Clearing publisherListener afterwards turns
        // any late call into adEventListener into a no-op for the publisher.
        if (adRef != null && adRef.get() != null) {
            adRef.get().setListener(publisherListener);
        }
        super.clear();
        publisherListener = null;
    }

    @Override
    public void onAdapterInit() {
        // Stores the listener already set on the ad so it can be chained to and later restored.
        this.publisherListener = ObjectSearch.findAndCache(AdObjectType.INMOBI_INTERSTITIAL_LISTENER, InterstitialAdEventListener.class, adRef.get(), 3);
    }

    @Override
    public void onAdapterReady() {
        if (adRef != null && adRef.get() != null) {
            // Replacing the ad's listener is what routes all InMobi events through
            // adEventListener.
            adRef.get().setListener(adEventListener);
        }
    }

    @Override
    @Nullable
    public Object getAdObject() {
        return null;
    }

    @NonNull
    public AdMetadata createAdInfo(InMobiInterstitial ad, String mediationKey, Object metaInfo) {
        AdMetadata adInfo = new AdMetadata(AdSdk.INMOBI, ad, AdFormat.INTERSTITIAL);
        adInfo.setMediationKey(mediationKey);
        return adInfo;
    }


}
