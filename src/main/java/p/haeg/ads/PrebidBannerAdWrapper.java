/*
 * Sits between a Prebid BannerView and its listeners. onAdapterReady installs bannerListener on
 * the view, and onAdapterInit reads the view's existing BannerViewListener by reflection as
 * internalListener so that events can be passed on to it. On load, the view's BannerEventHandler
 * is looked up. If that handler carries an embeddedBanner, the banner is handed to an
 * EmbeddedBannerWrapper; otherwise a Prebid banner adapter is built from the bid's ad unit sizes.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.reflect.Field;
import java.util.HashSet;

import kotlin.collections.CollectionsKt;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.BannerView;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler;

public final class PrebidBannerAdWrapper extends AdWrapperBase2<BannerView> {

    /**
     * Listener installed on the view; every event it receives is passed on to internalListener
     * when that is set.
     */
    public BannerViewListener bannerListener;
    /**
     * The view's previous listener, or null if it was absent or of another type.
     */
    public BannerViewListener internalListener;

    /**
     * Kept so an EmbeddedBannerWrapper can be built from the same config.
     */
    public final AdAdapterConfig host;

    public PrebidBannerAdWrapper(AdAdapterConfig params) {
        super(params);
        this.host = params;
        // createListener runs before initAdapter, so bannerListener is already set by then.
        createListener();
        initAdapter();
    }

    @Override
    public void onAdapterInit() {
        try {
            BannerView ad;
            if ((ad = adRef.get()) != null) {
                // Finds the listener field by its type name. A value of another type leaves
                // internalListener null, and any reflection failure is reported as a missing
                // listener and logged.
                Field listenerField = ReflectionUtils.findFieldByType(ad.getClass(), "BannerViewListener");
                Object candidate = ReflectionUtils.getFieldValue(ad, listenerField);
                internalListener = (candidate instanceof BannerViewListener) ? (BannerViewListener) candidate : null;
            }
        } catch (Exception e) {
            CrashUploader.reportError(VerificationErrorType.MISSING_AD_LISTENER, "BannerViewListener", "Missing Prebid BannerViewListener");
            MibeFenLogger.reportException(e);
        }
    }

    @Override
    public void onAdapterReady() {
        // Nothing is installed if no listener exists or the view is no longer referenced.
        if (bannerListener != null) {
            BannerView adRefReference = adRef.get();
            if (adRefReference != null) {
                adRefReference.setBannerListener(bannerListener);
            }
        }
    }

    /**
     * originalObject is unused; bindBanner passes the GAM ad unit id as key.
     */
    public AdMetadata createAdapterInfo(BannerView ad, String key, Object originalObject) {
        return new AdMetadata(AdSdk.PREBID, ad, AdFormat.BANNER, key);
    }

    @Override
    public BannerViewListener getAdObject() {
        return bannerListener;
    }

    public final void createListener() {
        bannerListener = new BannerViewListener() {
            @Override
            public void onAdLoaded(BannerView bannerView) {
                // Clears the previous adapter before onAdObjectReady may build a new one.
                releaseAdapter();
                onAdObjectReady(bannerView);
            }

            @Override
            public void onAdFailed(BannerView bannerView, AdException exception) {
                if (internalListener != null)
                    internalListener.onAdFailed(bannerView, exception);
            }

            @Override
            public void onAdClicked(BannerView bannerView) {
                if (internalListener != null)
                    internalListener.onAdClicked(bannerView);
            }

            @Override
            public void onAdClosed(BannerView bannerView) {
                if (internalListener != null)
                    internalListener.onAdClosed(bannerView);
            }

            @Override
            public void onAdDisplayed(BannerView bannerView) {
                // Only display notifies the adapter; failures, clicks and closes go straight to
                // the original listener.
                if (currentAdapter != null) {
                    currentAdapter.onAdShown(bannerView);
                }
                if (internalListener != null)
                    internalListener.onAdDisplayed(bannerView);
            }
        };
    }

    public void onAdObjectReady(Object nativeAdObject) {
        try {
            // A null view gets no setup, and the original listener is not told of the load.
            if (nativeAdObject == null) return;
            // Without a handler or an embeddedBanner field, no adapter is built, but the original
            // listener still receives onAdLoaded.
            BannerEventHandler bannerEventHandler = ObjectSearch.find(BannerEventHandler.class, nativeAdObject, 0);
            if (bannerEventHandler != null) {
                Field field = ReflectionUtils.findField(bannerEventHandler.getClass(), "embeddedBanner");
                if (field != null) {
                    field.setAccessible(true);
                    Object embeddedBanner = field.get(bannerEventHandler);
                    // A non-null embedded banner goes to its own wrapper; a null one means the
                    // BannerView itself is bound to a Prebid adapter.
                    if (embeddedBanner != null) {
                        EmbeddedBannerWrapper embeddedBannerWrapper = new EmbeddedBannerWrapper(host);
                        embeddedBannerWrapper.process(embeddedBanner);
                    } else {
                        bindBanner((BannerView) nativeAdObject, bannerEventHandler);
                    }
                }
            }
            if (internalListener != null) {
                internalListener.onAdLoaded((BannerView) nativeAdObject);
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged out of bannerListener.onAdLoaded.
            throw sneakyThrow(throwable);
        }
    }

    public final void bindBanner(BannerView nativeAdObject, BannerEventHandler bannerEventHandler) {
        AdMetadata adInfo = createAdapterInfo(nativeAdObject, PrebidStateChecker.INSTANCE.getGamAdUnitId(bannerEventHandler), null);
        // The sizes are a HashSet, so first and last follow its iteration order, not size order.
        // With one size both ends are the same element, and an empty set gives null for both.
        HashSet banners = nativeAdObject.getBidResponse().getAdUnitConfiguration().getSizes();
        Object maxBanner = CollectionsKt.firstOrNull(banners);
        Object minBanner = CollectionsKt.lastOrNull(banners);
        AdDimensions dimensions = new AdDimensions(AdFormat.BANNER, maxBanner, minBanner);
        adInfo.setDimensions(dimensions);
        AdLoadParams loadParams =
                new AdLoadParams(placement, adInfo, nativeAdObject, stateJob, listener, null, null, null, adResponseSource);
        // A null adapter means banner events are forwarded only to the original listener.
        currentAdapter = AdNetworkRouter.createBannerAdapter(AdSdk.PREBID, loadParams);
        if (currentAdapter != null) {
            currentAdapter.onAdLoaded(nativeAdObject);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
