/*
 * Places its own PlayAdCallback between the Vungle banner and the publisher's callback, which is
 * taken from the config's publisher listener. getAdObject exposes that internal callback. Each
 * event is forwarded to the publisher callback when one exists. The start event and the
 * one-argument end event also drive a VungleBannerAdapter that tracks the banner currently
 * playing.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

public class VungleBannerLoader extends AdWrapperBase2<VungleBanner> {

    public final PlayAdCallback externalCallback;

    public VungleBannerLoader(@NonNull AdAdapterConfig config) {
        super(config);
        // The publisher listener must be a PlayAdCallback or null. It is assigned before
        // initAdapter runs.
        this.externalCallback = (PlayAdCallback) config.getPublisherListener();
        initAdapter();
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return adCallback;
    }

    /**
     * The callback reads externalCallback when an event arrives, so it does not matter that the
     * constructor assigns that field after this initializer runs.
     */
    public final PlayAdCallback adCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {
            // Each start releases the previous adapter and builds a new one. It uses the inherited
            // placement, state job, listener and response source, plus fresh metadata for the
            // banner held in adRef. It then reports the banner as loaded before telling the
            // publisher.
            releaseAdapter();
            currentAdapter = new VungleBannerAdapter(new AdLoadParams(placement,
                    createAdapter(
                            (VungleBanner) adRef.get(),
                            null,
                            null
                    ),
                    adRef.get(),
                    stateJob,
                    listener,
                    null, null, null,
                    adResponseSource));
            currentAdapter.onAdLoaded(adRef.get());
            if (externalCallback != null)
                externalCallback.onAdStart(s);
        }

        @Override
        public void onAdEnd(String s, boolean b, boolean b1) {
            if (externalCallback != null)
                externalCallback.onAdEnd(s, b, b1);
        }

        @Override
        public void creativeId(String s) {

        }

        @Override
        public void onAdEnd(String s) {
            // Only this one-argument end stops the current adapter; the three-argument variant
            // just forwards.
            if (currentAdapter != null)
                currentAdapter.onStop();
            if (externalCallback != null)
                externalCallback.onAdEnd(s);

        }

        @Override
        public void onAdClick(String s) {
            if (externalCallback != null)
                externalCallback.onAdClick(s);
        }

        @Override
        public void onAdRewarded(String s) {
            if (externalCallback != null)
                externalCallback.onAdRewarded(s);
        }

        @Override
        public void onAdLeftApplication(String s) {
            if (externalCallback != null)
                externalCallback.onAdLeftApplication(s);
        }

        @Override
        public void onAdViewed(String s) {
            if (externalCallback != null)
                externalCallback.onAdViewed(s);
        }

        @Override
        public void onError(String s, VungleException e) {
            if (externalCallback != null)
                externalCallback.onError(s, e);
        }
    };

    @Override
    public void onAdapterReady() {
    }

    @Override
    public void onAdapterInit() {
    }

    @NonNull
    public AdMetadata createAdapter(VungleBanner view, String unitId, Object placementId) {
        // The metadata is tagged AdSdk.VUNGLE and BANNER, with the banner view as its object.
        return new AdMetadata(AdSdk.VUNGLE, view, AdFormat.BANNER);
    }
}
