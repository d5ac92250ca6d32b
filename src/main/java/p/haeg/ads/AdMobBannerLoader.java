/*
 * Routes every callback of an AdMob AdView through an internal listener before it reaches the
 * app's own listener. onAdapterInit saves the app's listener, onAdapterReady swaps in
 * internalAdListener, and clear puts the saved one back. When AdMob reports a load, the previous
 * adapter is released and loadAdView builds AdMetadata. On a background executor it then resolves
 * which network served the banner, finds that network's view inside the AdView and creates an
 * adapter for it. Only after that work does the app's onAdLoaded fire, on the main thread.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.chartboost.sdk.ads.Banner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.vungle.warren.ui.view.VungleBannerView;

public class AdMobBannerLoader extends AdWrapperBase2<AdView> {

    /**
     * The app's own listener, read from the AdView at init; each internal callback forwards to it
     * when non-null, and clear restores it onto the view.
     */
    public AdListener adListener = null;

    public AdMobBannerLoader(@NonNull AdAdapterConfig config) {
        super(config);
        initAdapter();
    }

    public @NonNull AdMetadata createAdSession(AdView view, String unused, Object unused2) {
        return new AdMetadata(AdSdk.ADMOB, view, AdFormat.BANNER, view.getAdUnitId());
    }

    @Override
    public void onAdapterInit() {
        // Read here so the app's callbacks are kept when onAdapterReady replaces the view's
        // listener.
        this.adListener = adRef.get().getAdListener();
    }

    @Override
    public void onAdapterReady() {
        if(adRef != null && adRef.get() != null) {
            this.adRef.get().setAdListener(internalAdListener);
        }
    }

    @Override
    public void clear() {
        if(adRef != null && adRef.get() != null) {
            // Puts the app's listener back on the view before the base class clears its state.
            this.adRef.get().setAdListener(this.adListener);
        }
        super.clear();
        this.adListener = null;
    }

    public void loadAdView(@Nullable Object unused) {
        // With the view gone, the app's onAdLoaded still fires, but no metadata or adapter is
        // built.
        if (adRef.get() == null) {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            return;
        }
        String adapterName;
        // Under mediation the ResponseInfo names the adapter class that served the ad; without a
        // response AdMob's own name is used. This name drives network resolution below and tags
        // the adapter params.
        if(adRef.get().getResponseInfo() != null){
            adapterName = adRef.get().getResponseInfo().getMediationAdapterClassName();
        } else {
            adapterName = AdSdk.ADMOB.getName();
        }
        MibeFenLogger.reportFlag("Adapter name: " + adapterName, true);
        AdMetadata bannerAdMetadata = createAdSession(adRef.get(), null, null);
        if (adRef.get().getAdSize() != null) {
            bannerAdMetadata.setDimensions(new AdDimensions(AdFormat.BANNER, adRef.get().getAdSize().getWidth(), adRef.get().getAdSize().getHeight()));
        }

        // Resolution and view search run off the main thread, and the callback posts the app's
        // onAdLoaded to the main thread.
        AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
            // The view can be released between scheduling and running, so the reference is checked
            // again.
            if(adRef == null || adRef.get() == null){
                return;
            }
            AdMobResponseUtils.applyMediationCredentials(adRef.get().getResponseInfo(), bannerAdMetadata);
            AdMobResponseUtils.applyBiddingWinner(adRef.get(),bannerAdMetadata,adapterName);
            // Null means no supported network was resolved, and returning skips creating an
            // adapter.
            AdSdk adSdk = AdNetworkRouter.resolveSdk(
                    AdSdk.ADMOB,
                    bannerAdMetadata.getPlacementKey(),
                    false,
                    adapterName,
                    AdFormat.BANNER);
            if(adSdk == null){
                return;
            }
                // The adapter gets the serving network's own banner view when one is found, else
                // the AdView itself.
                Object adViewResult = resolveNetworkView(adSdk, adRef.get());
            AdLoadParams params = new AdLoadParams(placement, bannerAdMetadata, adViewResult, stateJob, listener, null, null, null, adResponseSource);
            params.setTag(adapterName);
            currentAdapter = AdNetworkRouter.createBannerAdapter(
                    adSdk,
                    params);
            if (currentAdapter != null) {
                currentAdapter.onAdLoaded(adViewResult);
            }
        }), (result) -> ClassUtils.runOnMainThread(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }));
    }

    @Override
    public @Nullable Object getAdObject() {
        return null;
    }

    /**
     * Installed on the AdView in place of the app's listener; where needed the adapter reacts
     * first, then the call is forwarded to the saved listener.
     */
    public final AdListener internalAdListener = new AdListener() {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // The adapter is stopped and released before the app hears of the close.
            ClassUtils.runOnMainThread(() -> {
                if (currentAdapter != null) {
                    currentAdapter.onStop();
                }
                releaseAdapter();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (adListener != null) {
                adListener.onAdFailedToLoad(loadAdError);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Every load, a banner refresh included, drops the previous adapter before loadAdView
            // builds one for the new ad.
            releaseAdapter();
            loadAdView(null);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (currentAdapter != null) {
                currentAdapter.onStart(null);
            }
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    };

    /**
     * Searches the AdMob view's object graph for the banner view of the serving network, using
     * that network's config for the search; Facebook and Vungle results are cached under their
     * AdObjectType. Each branch first checks that the network's class is on the classpath. A case
     * with no match falls through and returns the object passed in.
     */
    public final Object resolveNetworkView(AdSdk adSdk, Object o) {
        switch (adSdk) {
            case FACEBOOK:
                if (ClassUtils.isClassAvailable("com.facebook.ads.AdView")) {
                    FacebookBannerConfig config = (FacebookBannerConfig) AdConfigManager.getInstance().getFormatConfig(AdSdk.FACEBOOK, AdFormat.BANNER);
                    com.facebook.ads.AdView fb = ObjectSearch.findAndCache(
                            AdObjectType.FACEBOOK_BANNER_ADMOB_VIEW,
                            com.facebook.ads.AdView.class,
                            o,
                            config.getJsonDetails().getMd()
                    );
                    if (fb != null) {
                        return fb;
                    }
                }
                break;
            case CHARTBOOST:
                if (ClassUtils.isClassAvailable("com.chartboost.sdk.ads.Banner")) {
                    ChartboostBannerConfig config = (ChartboostBannerConfig) AdConfigManager.getInstance().getFormatConfig(AdSdk.CHARTBOOST, AdFormat.BANNER);
                    Banner cbBanner = ObjectSearch.find(Banner.class, o, config.getAdConfig().getMd());
                    if (cbBanner != null) {
                        return cbBanner;
                    }
                }
                break;
            case VUNGLE:
                if (ClassUtils.isClassAvailable("com.vungle.warren.ui.view.VungleBannerView")) {
                    VungleBannerConfig config = (VungleBannerConfig) AdConfigManager.getInstance().getFormatConfig(AdSdk.VUNGLE, AdFormat.BANNER);
                    VungleBannerView vungleView = ObjectSearch.findAndCache(
                            AdObjectType.VUNGLE_BANNER_VIEW,
                            VungleBannerView.class,
                            o,
                            config.getVbvConfig().getMd()
                    );
                    if (vungleView != null) {
                        return vungleView;
                    }
                }
                break;
            case PANGLE:
                if (ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
                    // This search takes a fixed value instead of one from config, and the Pangle
                    // ad replaces the input only when found.
                    Object pv = ObjectSearch.find(PAGBannerAd.class, o, 8);
                    o = pv != null ? pv : o;
                } else {
                    MibeFenLogger.logError("Pangle class [com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd] does not exists, please check!");
                }
                break;
            default:
                break;
        }
        return o;
    }
}
