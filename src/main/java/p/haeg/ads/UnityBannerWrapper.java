/*
 * Sits between a Unity banner view and the app's listener: onAdapterInit saves the listener
 * already set on the view, onAdapterReady installs a listener of its own, and clear puts the saved
 * listener back before the base class clears. The installed listener forwards all four banner
 * callbacks to the saved one; on each load it first swaps in a new banner ad object built from the
 * loaded view.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

public class UnityBannerWrapper extends AdWrapperBase2<BannerView> {

    public BannerView.IListener bannerListener = null;

    public final BannerView.IListener unityListener = new BannerView.IListener() {

        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            // The previous adapter is released before a new one is built, so each load gets its
            // own adapter.
            releaseAdapter();
            currentAdapter = new UnityBannerAd(new AdLoadParams(
                    placement,
                    createAdWrapper(bannerAdView, null, null),
                    bannerAdView,
                    stateJob,
                    listener,
                    null,
                    null,
                    null,
                    adResponseSource
            ));
            // The adapter hears about the load before the app's listener does.
            currentAdapter.onAdLoaded(bannerAdView);

            // A null saved listener means callbacks end here.
            if (bannerListener != null)
                bannerListener.onBannerLoaded(bannerAdView);
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            if (bannerListener != null)
                bannerListener.onBannerFailedToLoad(bannerAdView, errorInfo);
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
            if (bannerListener != null)
                bannerListener.onBannerClick(bannerAdView);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {
            if (bannerListener != null)
                bannerListener.onBannerLeftApplication(bannerAdView);
        }
    };

    public UnityBannerWrapper(@NonNull AdAdapterConfig params) {
        super(params);
        initAdapter();
    }

    @Override
    public void onAdapterInit() {
        bannerListener = adRef.get().getListener();
    }

    @Override
    public void onAdapterReady() {
        if (adRef != null && adRef.get() != null) adRef.get().setListener(unityListener);
    }

    @NonNull
    public AdMetadata createAdWrapper(BannerView obj, String preCachedRequestId, Object adFormatAdapter) {
        // The metadata ties the view to the Unity network, the banner format and the view's
        // placement id.
        return new AdMetadata(
                AdSdk.UNITY,
                obj,
                AdFormat.BANNER,
                obj.getPlacementId()
        );
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return null;
    }

    @Override
    public void clear() {
        // Restores the saved listener, which may be null, so the view stops calling the listener
        // installed here.
        if (adRef != null && adRef.get() != null){
            adRef.get().setListener(bannerListener);
        }
        super.clear();
    }
}
