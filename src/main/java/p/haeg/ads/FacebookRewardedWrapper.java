/*
 * Wraps a Facebook rewarded video so its callbacks can be tracked while still reaching the
 * publisher. The listener from the config is kept as externalListener. getAdListener and
 * getAdObject both hand out internalListener instead, which forwards every callback to the
 * external one. When the tracked ad loads, any previous adapter is released and a fresh
 * FacebookRewardedVideoAdapter is built. Clicks, impressions and closes are reported to that
 * adapter before being forwarded. destroy drops the external listener, so later callbacks are no
 * longer passed on.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

public class FacebookRewardedWrapper extends AdWrapperBase2<RewardedVideoAd> {

    /**
     * The external listener which can be set on facebook ad object
     */
    public S2SRewardedVideoAdListener externalListener;

    /**
     * The internal listener that will receive all of the facebook ad callbacks
     * Will delegate those to the external listener after tracking it
     */
    public final S2SRewardedVideoAdListener internalListener = new S2SRewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            // Identity check: only the ad this wrapper tracks gets a new adapter; loads of any
            // other Facebook ad are only forwarded.
            if (adRef.get() == ad) {
                // Releasing first means a reload replaces the previous adapter instead of leaving
                // it attached to stale data.
                releaseAdapter();
                currentAdapter = new FacebookRewardedVideoAdapter(new AdLoadParams(
                        placement,
                        createAdData(adRef.get(), null, null),
                        adRef.get(),
                        stateJob,
                        listener,
                        null,
                        null,
                        null,
                        adResponseSource
                ));
                // The adapter sees the loaded ad before the publisher's onAdLoaded runs below.
                currentAdapter.onAdLoaded(adRef.get());
            }
            if (externalListener != null) {
                externalListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (externalListener != null) {
                externalListener.onAdClicked(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Errors go only to the publisher; the adapter is not told about them.
            if (externalListener != null) {
                externalListener.onError(ad, adError);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (currentAdapter != null) {
                // Facebook's impression log is the point at which the adapter treats the ad as
                // displayed.
                currentAdapter.onAdDisplayed(ad);
            }
            if (externalListener != null) {
                externalListener.onLoggingImpression(ad);
            }
        }

        @Override
        public void onRewardServerFailed() {
            // Reward-server results and video completion are only forwarded; no adapter sees them.
            if (externalListener != null) {
                externalListener.onRewardServerFailed();
            }
        }

        @Override
        public void onRewardServerSuccess() {
            if (externalListener != null) {
                externalListener.onRewardServerSuccess();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            if (externalListener != null) {
                externalListener.onRewardedVideoClosed();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (externalListener != null) {
                externalListener.onRewardedVideoCompleted();
            }
        }
    };

    public FacebookRewardedWrapper(@NonNull AdAdapterConfig config) {
        super(config);
        // Unchecked cast: the config's listener must be an S2SRewardedVideoAdListener or null,
        // otherwise construction throws ClassCastException.
        externalListener = (S2SRewardedVideoAdListener) config.getAdListener();
    }

    @Override
    public void onAdapterInit() {
    }

    @Override
    public void onAdapterReady() {

    }

    @Nullable
    @Override
    public Object getWrappedListener() {
        return internalListener;
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return getWrappedListener();
    }

    @NonNull
    public AdMetadata createAdData(RewardedVideoAd o, String key, Object adObject) {
        // The placement key is read from the ad itself, so o must not be null here.
        return new AdMetadata(AdSdk.FACEBOOK, o, AdFormat.REWARDED, o.getPlacementId());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy, so callbacks that still arrive stop at the null checks
        // instead of reaching the publisher.
        externalListener = null;
    }
}
