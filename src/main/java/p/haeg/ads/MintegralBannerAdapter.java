/*
 * Intercepts a Mintegral MBBannerView's callbacks. Initialization extracts the app's own
 * BannerAdListener from the view, and readiness installs internalListener in its place. Each
 * successful load then replaces currentAdapter with a new MintegralAdSession before the app's
 * listener hears of it. clear gives the view back its original listener.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralBannerAdapter extends AdWrapperBase2<MBBannerView> {

    public BannerAdListener userListener = null;


    public MintegralBannerAdapter(@NonNull AdAdapterConfig config) {
        super(config);
        // Java runs field initializers after super(config) returns and before this call, so
        // internalListener already exists when initAdapter runs. Both fields would be null if
        // super's constructor used them.
        initAdapter();
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return null;
    }

    @Override
    public void onAdapterInit() {
        // Reads the publisher's listener out of the banner view by reflection. The result may be
        // null, which is why every forward below checks it.
        userListener = ObjectSearch.findAndCache(
                AdObjectType.MINTEGRAL_BANNER_LISTENER_OBJECT,
                BannerAdListener.class,
                adRef.get(),
                3);
    }

    @Override
    public void onAdapterReady() {
        // Installing internalListener is skipped when the weak reference is missing or its view
        // has been collected.
        if (adRef != null && adRef.get() != null) {
            adRef.get().setBannerAdListener(internalListener);
        }
    }

    public final BannerAdListener internalListener = new BannerAdListener() {
        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            // The previous session is released first, so a reload never leaves two sessions
            // attached. The new one is fed the load before the app's callback runs.
            releaseAdapter();
            // The session's metadata is built with a null placement key, so its mediation key is
            // null.
            currentAdapter = new MintegralAdSession(new AdLoadParams(
                    placement,
                    createAdMetadata(adRef.get(), null, null),
                    adRef.get(),
                    stateJob,
                    listener,
                    null,
                    null,
                    null,
                    adResponseSource
            ));
            currentAdapter.onAdLoaded(adRef.get());
            if (userListener != null) {
                userListener.onLoadSuccessed(mBridgeIds);
            }
        }

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
            // Failures are only forwarded; no session is created for them.
            if (userListener != null) {
                userListener.onLoadFailed(mBridgeIds, s);
            }
        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
            if (userListener != null) {
                userListener.onLogImpression(mBridgeIds);
            }
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            if (userListener != null) {
                userListener.onClick(mBridgeIds);
            }
        }

        @Override
        public void onLeaveApp(MBridgeIds mBridgeIds) {
            if (userListener != null) {
                userListener.onLeaveApp(mBridgeIds);
            }
        }

        @Override
        public void showFullScreen(MBridgeIds mBridgeIds) {
            if (userListener != null) {
                userListener.showFullScreen(mBridgeIds);
            }
        }

        @Override
        public void closeFullScreen(MBridgeIds mBridgeIds) {
            if (userListener != null) {
                userListener.closeFullScreen(mBridgeIds);
            }
        }

        @Override
        public void onCloseBanner(MBridgeIds mBridgeIds) {
            if (userListener != null) {
                userListener.onCloseBanner(mBridgeIds);
            }
        }
    };

    @Override
    public void clear() {
        // Restoring the app's listener comes before super.clear, and userListener is nulled only
        // afterwards, so the reference is still available to put back.
        if (adRef != null && adRef.get() != null) {
            adRef.get().setBannerAdListener(userListener);
        }
        super.clear();
        userListener = null;
    }


    @NonNull
    public AdMetadata createAdMetadata(MBBannerView adObject, String placementKey, Object referent) {
        AdMetadata adHolder = new AdMetadata(AdSdk.MINTEGRAL, adObject, AdFormat.BANNER);
        adHolder.setMediationKey(placementKey);
        return adHolder;
    }
}
