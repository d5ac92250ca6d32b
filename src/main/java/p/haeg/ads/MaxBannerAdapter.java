/*
 * Intercepts AppLovin MAX banner callbacks so that each load can be matched to the mediated
 * network that served it. onAdapterInit pulls the publisher's existing listener out of the
 * MaxAdView, and onAdapterReady swaps in internalListener, which forwards every event back to it.
 * On each load the internal listener builds fresh metadata, resolves the network and its view, and
 * creates a network-specific banner adapter in currentAdapter before the publisher is told;
 * displays reach currentAdapter before the publisher.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.adview.AppLovinAdView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.vungle.warren.VungleBanner;

public class MaxBannerAdapter extends AdWrapperBase2<MaxAdView> {

    /**
     * The listener the publisher had set on the MaxAdView; when none is found it stays null and
     * internalListener is never installed.
     */
    public MaxAdViewAdListener publisherListener;

    public MaxBannerAdapter(@NonNull AdAdapterConfig adConfig) {
        super(adConfig);
        initAdapter();
    }

    public final MaxAdViewAdListener internalListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd maxAd) {
            if (publisherListener != null) publisherListener.onAdExpanded(maxAd);
        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {
            if (publisherListener != null) publisherListener.onAdCollapsed(maxAd);
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {

            releaseAdapter();
            MaxBannerAdapter adapter = MaxBannerAdapter.this;
            AdMetadata adInstance = adapter.createAdInstance(adapter.adRef.get(), null, null);

            // Dimensions are set only when MAX reports a size; otherwise none are set here.
            if (maxAd.getSize() != null)
                adInstance.setDimensions(new AdDimensions(AdFormat.BANNER, maxAd.getSize().getWidth(), maxAd.getSize().getHeight()));

            // Resolve the mediated network in the background, then forward the load to the publisher on the main thread
            AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
                // The view is held weakly; if it was collected while the task was queued, the task
                // stops without creating an adapter.
                if (adapter.adRef == null || adapter.adRef.get() == null) return;
                // The MAX creative id is stored as the mediation key and the MAX ad unit id as the
                // creative id.
                adInstance.setMediationKey(maxAd.getCreativeId());
                adInstance.setCreativeId(maxAd.getAdUnitId());

                adInstance.setBundle(MaxAdHelper.INSTANCE.extractNetworkCredentials(maxAd));
                String resolvedAdapter;

                // With a response source, the adapter name comes from the bundle's adapter_class
                // entry and falls back to MaxAdHelper only when that entry is null; a null bundle
                // yields an empty name with no fallback. Without a response source, MaxAdHelper
                // always resolves it.
                if (adapter.adResponseSource != null) {
                    resolvedAdapter = adInstance.getBundle() != null ? adInstance.getBundle().getString("adapter_class") : "";
                    if (resolvedAdapter == null)
                        resolvedAdapter = MaxAdHelper.INSTANCE.resolveAdapterName(maxAd);

                } else {
                    resolvedAdapter = MaxAdHelper.INSTANCE.resolveAdapterName(maxAd);
                }
                MibeFenLogger.reportFlag("Adapter name: " + resolvedAdapter, true);

                AdSdk adSdk = AdNetworkRouter.resolveSdk(AdSdk.MAX, adInstance.getPlacementKey(), false, resolvedAdapter, AdFormat.BANNER);
                if (adSdk == null) return;

                Object adView = adapter.resolveAdView(adSdk, maxAd);
                AdLoadParams adLoadParams = new AdLoadParams(adapter.placement, adInstance, adView, adapter.stateJob, adapter.listener, null, null, null, adapter.adResponseSource);
                adLoadParams.setTag(resolvedAdapter);
                // currentAdapter is replaced on every load, and later onAdDisplayed calls go to
                // it.
                adapter.currentAdapter = AdNetworkRouter.createBannerAdapter(adSdk, adLoadParams);
                if (adapter.currentAdapter != null)
                    adapter.currentAdapter.onAdLoaded(adView);

            }), result -> ClassUtils.runOnMainThread(() -> {
                if (adapter.publisherListener != null) adapter.publisherListener.onAdLoaded(maxAd);
            }));
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (publisherListener != null) publisherListener.onAdLoadFailed(s, maxError);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            if (currentAdapter != null)
                currentAdapter.onAdDisplayed(maxAd);
            if (publisherListener != null) publisherListener.onAdDisplayed(maxAd);
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            if (publisherListener != null) publisherListener.onAdHidden(maxAd);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            if (publisherListener != null) publisherListener.onAdClicked(maxAd);
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            if (publisherListener != null) publisherListener.onAdDisplayFailed(maxAd, maxError);
        }
    };

    @Nullable
    @Override
    public Object getAdObject() {
        return internalListener;
    }

    @Override
    public void onAdapterInit() {
        try {
            // Any exception while reading the publisher's listener is logged, leaving
            // publisherListener null so the internal listener is not installed.
            Object adListener = MaxAdHelper.INSTANCE.extractAdListener(adRef.get());
            if (adListener instanceof MaxAdViewAdListener)
                publisherListener = (MaxAdViewAdListener) adListener;
        } catch (Exception e) {
            MibeFenLogger.reportSevereFlag(e.getMessage(), true);
        }
    }

    @Override
    public void onAdapterReady() {
        if (publisherListener != null) {
            // Replacing the view's listener here routes MAX events through internalListener, and
            // the publisher's listener keeps receiving them through forwarding.
            adRef.get().setListener(internalListener);
        }
    }

    @NonNull
    public AdMetadata createAdInstance(@NonNull MaxAdView adObject, String placement, Object adData) {
        return new AdMetadata(AdSdk.MAX, adObject, AdFormat.BANNER, adObject.getAdUnitId());
    }

    // Looks up the mediated network's own banner view inside the MAX ad, falling back to the given object
    public final Object resolveAdView(AdSdk adNetworkType, Object def) {

        // Example: for a VUNGLE load with VungleBanner on the classpath, findAndCache searches def
        // using the config's getMd value, and any VungleBanner it finds is returned. Other
        // networks go straight to the fallback. The isClassAvailable check keeps the class literal
        // from being evaluated when that SDK is not bundled.
        switch (adNetworkType) {
            case VUNGLE: {
                VungleBannerConfig config = (VungleBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.BANNER);
                if (ClassUtils.isClassAvailable("com.vungle.warren.VungleBanner")) {
                    VungleBanner result = ObjectSearch.findAndCache(AdObjectType.VUNGLE_BANNER_OBJECT, VungleBanner.class, def, config.getMaxAdViewConfig().getMd());
                    if (result != null) return result;
                }
            }
            break;
            case APPLOVIN: {
                AppLovinBannerConfig config = (AppLovinBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.BANNER);
                if (ClassUtils.isClassAvailable("com.applovin.adview.AppLovinAdView")) {
                    AppLovinAdView result = ObjectSearch.findAndCache(AdObjectType.APPLOVIN_BANNER_OBJECT, AppLovinAdView.class, def, config.getMaxAdviewConfig().getMd());
                    if (result != null) return result;
                }
            }
            break;
            default:
                break;
        }
        return def;

    }
}
