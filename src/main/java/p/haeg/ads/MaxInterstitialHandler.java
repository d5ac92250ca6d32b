/*
 * Wraps a MAX interstitial through adListener, which getAdObject exposes. adListener passes each
 * event to an internal adapter and then to the publisher's listener. On load, a background task
 * builds AdMetadata, picks an adapter name, routes to the network SDK that served the ad, pulls
 * that network's ad object out of the MAX ad and creates currentAdapter from it. The publisher's
 * onAdLoaded is then posted to the main thread. Load and display failures go only to the
 * publisher.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class MaxInterstitialHandler extends AdWrapperBase2<MaxInterstitialAd> {

    @Nullable
    public final MaxAdListener externalListener;

    /**
     * Set by the first onAdHidden and cleared in releaseAdapter, so each loaded ad forwards its
     * hide once.
     */
    public final AtomicBoolean hiddenNotified = new AtomicBoolean(false);
    /**
     * Starts at construction time, so a click within 200 ms of creating the handler is dropped
     * too.
     */
    public long lastClickTime;

    public MaxInterstitialHandler(@NonNull AdAdapterConfig requestHandler) {
        super(requestHandler);
        // The publisher listener is cast to MaxAdListener; any other non-null type throws here.
        this.externalListener = (MaxAdListener) requestHandler.getPublisherListener();
        initAdapter();
        this.lastClickTime = System.currentTimeMillis();
    }

    @Override
    @Nullable
    public Object getAdObject() {
        return adListener;
    }

    @Override
    public void onAdapterInit() {

    }

    @Override
    public void onAdapterReady() {

    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        hiddenNotified.set(false);
    }

    public final MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
            // Releasing first clears hiddenNotified, so this new ad's onAdHidden is forwarded even
            // if an earlier ad was already hidden.
            releaseAdapter();
            AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
                // Nothing is routed when the weak reference to the MAX ad has been cleared.
                if (adRef != null && adRef.get() != null) {
                    AdMetadata adData = createAdData(adRef.get(), null, null);
                    adData.setMediationKey(ad.getCreativeId());
                    adData.setCreativeId(ad.getNetworkPlacement());
                    adData.setBundle(MaxAdHelper.INSTANCE.extractNetworkCredentials(ad));

                    String adapterName;
                    // With a response source, the bundle's "adapter_class" wins. A null bundle
                    // yields "" and skips the fallback, while a bundle lacking the key returns
                    // null and falls back to resolveAdapterName.
                    if (adResponseSource != null) {
                        adapterName = adData.getBundle() != null ? adData.getBundle().getString("adapter_class") : "";
                        if (adapterName == null) {
                            adapterName = MaxAdHelper.INSTANCE.resolveAdapterName(ad);
                        }
                    } else {
                        adapterName = MaxAdHelper.INSTANCE.resolveAdapterName(ad);
                    }
                    MibeFenLogger.reportFlag("Adapter name: " + adapterName, true);

                    AdSdk resolvedSdk = AdNetworkRouter.resolveSdk(AdSdk.MAX, adData.getPlacementKey(), false, adapterName, AdFormat.INTERSTITIAL);

                    // An unresolved SDK means no adapter is created or told of the load.
                    if (resolvedSdk == null) {
                        return;
                    }

                    Object adObject = resolveAdObject(resolvedSdk, ad);
                    // The adapter gets resolveAdObject's result, which is the network ad when one
                    // was found.
                    AdLoadParams adLoad = new AdLoadParams(placement, adData, adObject, stateJob, listener, null, null, null, adResponseSource);
                    adLoad.setTag(adapterName);
                    currentAdapter = AdNetworkRouter.createInterstitialAdapter(resolvedSdk, adLoad);
                    if (currentAdapter != null) {
                        currentAdapter.onAdLoaded(adObject);
                    }
                }
            }), ignored -> ClassUtils.runOnMainThread(() -> {
                if (externalListener != null) {
                    externalListener.onAdLoaded(ad);
                }
            }));
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            if (externalListener != null) {
                externalListener.onAdLoadFailed(adUnitId, error);
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            if (currentAdapter != null) {
                // currentAdapter receives the MAX ad held in adRef, not the MaxAd passed in.
                currentAdapter.onAdDisplayed(adRef.get());
            }
            if (externalListener != null) {
                externalListener.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            long currentTimeMillis = System.currentTimeMillis();
            // Ignore clicks that follow the previous one within 200 ms
            if (currentTimeMillis - lastClickTime < 200) return;
            // Only accepted clicks move the mark. With the last click at 1000, a click at 1150 is
            // dropped and one at 1250 goes through, since 250 is not below 200.
            lastClickTime = currentTimeMillis;

            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (externalListener != null) {
                externalListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            // A second hide for the same load is logged as a warning and reaches neither the
            // adapter nor the publisher.
            if (hiddenNotified.get()) {
                MibeFenLogger.reportWarningFlag("onAdHidden was already invoked in MaxInterstitialMediatorHandler, so ignoring second call!", true);
                return;
            }
            hiddenNotified.set(true);

            if (currentAdapter != null) {
                // The adapter is told of the close before onStop, and both come before the
                // publisher's onAdHidden.
                currentAdapter.onAdClosed();
                currentAdapter.onStop();
            }
            if (externalListener != null) {
                externalListener.onAdHidden(ad);
            }
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            if (externalListener != null) {
                externalListener.onAdDisplayFailed(ad, error);
            }
        }
    };

    @NonNull
    public AdMetadata createAdData(@NonNull MaxInterstitialAd adObject, String tag, Object object) {
        return new AdMetadata(AdSdk.MAX, adObject, AdFormat.INTERSTITIAL, adObject.getAdUnitId());
    }

    // Looks up the underlying network ad object; falls back to the given object
    public final Object resolveAdObject(AdSdk resolvedSdk, Object adObject) {
        // Each case reads that network's interstitial config from AdConfigManager and passes its
        // md value to ObjectSearch along with the expected class. A miss in any case, or an SDK
        // without a case, returns adObject unchanged.
        switch (resolvedSdk) {
            case FACEBOOK:
                final InterstitialConfig interstitialConfig = (InterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL);
                // The class check comes first, so the search is skipped when that network's SDK is
                // absent from the app; GAM and ADMOB are searched without such a check.
                if (ClassUtils.isClassAvailable("com.facebook.ads.InterstitialAd")) {
                    final com.facebook.ads.InterstitialAd facebookAd = ObjectSearch.findAndCache(AdObjectType.FACEBOOK_INTERSTITIAL_OBJECT, com.facebook.ads.InterstitialAd.class, adObject, interstitialConfig.getMaxAdViewConfig().getMd());
                    if (facebookAd != null) {
                        return facebookAd;
                    }
                }
                break;
            case GAM:
                final GamInterstitialConfig gamConfig = (GamInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.GAM, AdFormat.INTERSTITIAL);
                final InterstitialAd gamAd = ObjectSearch.findAndCache(AdObjectType.GAM_INTERSTITIAL_OBJECT, InterstitialAd.class, adObject, gamConfig.getGenericConfig().getMd());
                if (gamAd != null) {
                    return gamAd;
                }
                break;
            case MINTEGRAL:
                final MintegralInterstitialConfig mintegralConfig = (MintegralInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL);
                if (ClassUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler")) {
                    final MBInterstitialVideoHandler mintegralAd = ObjectSearch.findAndCache(AdObjectType.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER, MBInterstitialVideoHandler.class, adObject, mintegralConfig.getGenericConfig().getMd());
                    if (mintegralAd != null) {
                        return mintegralAd;
                    }
                }
                break;
            case ADMOB:
                final AdMobInterstitialConfig admobConfig = (AdMobInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.ADMOB, AdFormat.INTERSTITIAL);
                final InterstitialAd admobAd = ObjectSearch.findAndCache(AdObjectType.ADMOB_INTERSTITIAL_OBJECT, InterstitialAd.class, adObject, admobConfig.getGenericConfig().getMd());
                if (admobAd != null) {
                    return admobAd;
                }
            default:
                break;
        }
        return adObject;
    }
}
