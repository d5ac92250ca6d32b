/*
 * Wraps the publisher's PlayAdCallback in its own callback, exposed through getAdObject, so each
 * playback event can update the SDK's adapter before it reaches the publisher. A new
 * VungleRewardedLoader is built on each ad start and kept in currentAdapter. Click and end events
 * go to that loader first. Every event except creativeId is then forwarded to the publisher
 * callback when one exists.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.vungle.rewarded.VungleRewardedAd;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public class VungleRewardedPresenter extends AdWrapperBase2<VungleRewardedAd> {

    /**
     * Cast from the config's publisher callback: an object that is not a PlayAdCallback throws
     * ClassCastException in the constructor, while null is allowed and every forwarding call
     * checks for it.
     */
    public final PlayAdCallback externalCallback;

    /**
     * Field initializers run after super() and before the constructor body, so this callback
     * exists before externalCallback is set and initAdapter runs.
     */
    public final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdClick(String s) {
            // currentAdapter is null until the first onAdStart, so events before that reach only
            // the publisher.
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (externalCallback != null) {
                externalCallback.onAdClick(s);
            }
        }

        @Override
        public void onAdEnd(String s, boolean b, boolean b1) {
            if (currentAdapter != null) {
                // The three-argument end both closes and stops the adapter, while the one-argument
                // end below only closes it.
                currentAdapter.onAdClosed();
                currentAdapter.onStop();
            }
            if (externalCallback != null) {
                externalCallback.onAdEnd(s, b, b1);
            }
        }

        @Override
        public void onAdLeftApplication(String s) {
            if (externalCallback != null) {
                externalCallback.onAdLeftApplication(s);
            }
        }

        @Override
        public void onAdRewarded(String s) {
            if (externalCallback != null) {
                externalCallback.onAdRewarded(s);
            }
        }

        @Override
        public void onAdStart(String s) {
            // Each start replaces currentAdapter with a loader built from the current placement,
            // ad reference, state job, listener and response source; its metadata comes from the
            // referenced ad with no mediation key.
            currentAdapter = new VungleRewardedLoader(
                    new AdLoadParams(
                            placement,
                            createAdInfo((VungleRewardedAd) adRef.get(), null, null),
                            adRef,
                            stateJob,
                            listener,
                            null,
                            null,
                            null,
                            adResponseSource
                    )
            );
            // The loader is shown before the publisher hears of the start.
            currentAdapter.showAd(null);
            if (externalCallback != null) {
                externalCallback.onAdStart(s);
            }
        }

        @Override
        public void onAdViewed(String s) {
            if (externalCallback != null) {
                externalCallback.onAdViewed(s);
            }
        }

        // Creative ids are neither used nor forwarded to the publisher.
        @Override
        public void creativeId(String s) {
        }

        @Override
        public void onError(String s, VungleException e) {
            if (externalCallback != null) {
                externalCallback.onError(s, e);
            }
        }

        @Override
        public void onAdEnd(String s) {
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            if (externalCallback != null) {
                externalCallback.onAdEnd(s);
            }
        }
    };

    public VungleRewardedPresenter(@NonNull AdAdapterConfig params) {
        super(params);
        externalCallback = (PlayAdCallback) params.getPublisherCallback();
        initAdapter();
    }

    @Override
    public void onAdapterReady() {
    }

    @Override
    public void onAdapterInit() {
    }

    @NonNull
    @Override
    public Object getAdObject() {
        return playAdCallback;
    }

    @NonNull
    public AdMetadata createAdInfo(VungleRewardedAd vungleRewardedAd, String key, Object placement) {
        AdMetadata adInfo = new AdMetadata(AdSdk.VUNGLE, vungleRewardedAd, AdFormat.REWARDED, vungleRewardedAd.getPlacementReferenceId());
        adInfo.setMediationKey(key);
        return adInfo;
    }
}
