/*
 * Wraps a GAM interstitial load between the publisher and Google's SDK. GAM is given this class's
 * loadCallback, which on success resolves the network that served the ad, locates that network's
 * ad object, and creates an interstitial adapter off the main thread. Only then does it forward
 * onAdLoaded to the publisher on the main thread. After that, the publisher's full-screen callback
 * is captured and replaced by contentCallback, which reports display, click and close to the
 * adapter and then forwards each event. A forced-close event replays the dismiss path, and destroy
 * puts the publisher's callback back on the ad.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative;

import kotlin.Unit;

public class GamInterstitialLoader
        extends AdWrapperBase2<AHGamInterstitialAd> {
    /**
     * The publisher's load callback, taken from the params. It is nulled in destroy so later
     * results are no longer forwarded.
     */
    public AdManagerInterstitialAdLoadCallback adLoadCallback;
    /**
     * Captured in applyCallback after the publisher's onAdLoaded has run, so a callback the
     * publisher sets there is saved before contentCallback replaces it.
     */
    public FullScreenContentCallback fullScreenCallback;
    /**
     * The object handed to the adapter: either an inner network object found by wrapAdObject or
     * the GAM ad itself.
     */
    public Object adObject = null;

    /**
     * Field initializers run after super(params), so forceCloseListener already exists when
     * registerEventListener subscribes it to the superclass's stateJob.
     */
    public GamInterstitialLoader(@NonNull AdAdapterConfig params) {
        super(params);
        registerEventListener();
        this.adLoadCallback = (AdManagerInterstitialAdLoadCallback) params.getPublisherListener();
        initAdapter();
    }

    /**
     * Fires when the state job publishes a forced close, running the same dismiss handling as a
     * real close.
     */
    public final EventBusParams<?> forceCloseListener = new EventBusParams<>(AdEvent.ON_AD_FORCE_CLOSED,
            GamInterstitialLoader.this::notifyDismissed);

    public final AdManagerInterstitialAdLoadCallback loadCallback = new AdManagerInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(
                @NonNull AdManagerInterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            // Releases any previous adapter before onAdReady builds a new one for this ad.
            releaseAdapter();
            onAdReady(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Load failures go straight to the publisher; no adapter is involved.
            super.onAdFailedToLoad(loadAdError);
            if (adLoadCallback != null) {
                adLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    };

    public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            releaseAdapter();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
            }
            AHGamInterstitialAd ad = adRef.get();
            if (ad != null && ad.getGamInterstitialAd() != null) {
                ad.getGamInterstitialAd().setFullScreenContentCallback(null);
            }
            if (ad != null) {
                ad.setInterstitialAd(null);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            AHGamInterstitialAd ad = adRef.get();
            if (ad != null && ad.getGamInterstitialAd() != null) {
                ad.getGamInterstitialAd().setFullScreenContentCallback(null);
            }
            if (ad != null) {
                ad.setInterstitialAd(null);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (currentAdapter != null) {
                if (adObject != null) {
                    currentAdapter.onAdDisplayed(adObject);
                } else if (adRef.get() != null && adRef.get().getGamInterstitialAd() != null) {
                    currentAdapter.onAdDisplayed(adRef.get().getGamInterstitialAd());
                }
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
            }
        }
    };

    public final void registerEventListener() {
        this.stateJob.subscribeListener(forceCloseListener);
    }

    @NonNull
    public AdMetadata createAdInfo(AHGamInterstitialAd ad, String source, Object payload) {
        InterstitialAd gamInterstitialAd = ad.getGamInterstitialAd();
        if (gamInterstitialAd != null) {
            adUnitId = gamInterstitialAd.getAdUnitId();
        }
        return new AdMetadata(AdSdk.GAM, gamInterstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return adObject;
    }

    @Override
    @Nullable
    public Object getWrappedListener() {
        return loadCallback;
    }

    @Override
    public void onAdapterReady() {
        if (adRef.get() != null && adRef.get().getGamInterstitialAd() != null) {
            adRef.get().getGamInterstitialAd().setFullScreenContentCallback(contentCallback);
        }
    }

    @Override
    public void onAdapterInit() {
    }

    @Override
    public void destroy() {
        if (stateJob != null) {
            this.stateJob.unsubscribeListener(forceCloseListener);
        }
        if (adRef.get() != null && adRef.get().getGamInterstitialAd() != null) {
            adRef.get().getGamInterstitialAd().setFullScreenContentCallback(fullScreenCallback);
        }
        adObject = null;
        super.destroy();
        adLoadCallback = null;
    }

    /**
     * The ad must be an AdManagerInterstitialAd, or the cast throws. With no wrapper to fill, the
     * result is forwarded at once. Otherwise the adapter is prepared on the executor and the
     * publisher is told only in the completion callback.
     */
    public void onAdReady(@Nullable Object ad) {
        AdManagerInterstitialAd interstitialAd = (AdManagerInterstitialAd) ad;

        if (adRef.get() == null) {
            ClassUtils.runOnMainThread(() -> {

                if (adLoadCallback != null) {
                    adLoadCallback.onAdLoaded(interstitialAd);
                }

            });
        } else {
            AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
                        if (adRef != null && adRef.get() != null) {
                            adRef.get().setInterstitialAd(interstitialAd);
                            // The mediation adapter class name is used when response info exists;
                            // otherwise the GAM SDK name is used.
                            String mediatedByString;
                            if (interstitialAd.getResponseInfo() != null) {
                                mediatedByString = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                            } else {
                                mediatedByString = AdSdk.GAM.getName();
                            }
                            AdMetadata adMetadata = createAdInfo(adRef.get(), null, null);
                            AdMobResponseUtils.applyMediationCredentials(interstitialAd.getResponseInfo(), adMetadata);
                            AdMobResponseUtils.applyBiddingWinner(interstitialAd, adMetadata, mediatedByString);
                            AdSdk sdk = AdNetworkRouter.resolveSdk(AdSdk.GAM, adMetadata.getPlacementKey(), false, mediatedByString, AdFormat.INTERSTITIAL);
                            // Returning here leaves adObject and currentAdapter as they were.
                            if (sdk == null) {
                                return;
                            }
                            adObject = wrapAdObject(sdk, adRef.get().getGamInterstitialAd(), mediatedByString);
                            currentAdapter = AdNetworkRouter.createInterstitialAdapter(sdk, new AdLoadParams(placement, adMetadata, adObject, stateJob, listener, null, null, null, adResponseSource));
                            if (currentAdapter != null) {
                                currentAdapter.onAdLoaded(adObject);
                            }
                        }
                    }),
                    ignored ->
                            ClassUtils.runOnMainThread(() -> {
                                // Runs on the main thread. It notifies the publisher first, then
                                // captures their full-screen callback and installs
                                // contentCallback.
                                if (adLoadCallback != null) {
                                    adLoadCallback.onAdLoaded(interstitialAd);
                                }
                                applyCallback(interstitialAd);
                            }));
        }
    }

    public final void applyCallback(AdManagerInterstitialAd interstitialAd) {
        // A null ad leaves fullScreenCallback unchanged and installs nothing.
        if (interstitialAd != null) {
            this.fullScreenCallback = interstitialAd.getFullScreenContentCallback();
            onAdapterReady();
        }
    }

    /**
     * Posts the dismiss handling to the main thread and reports any exception from posting. It
     * returns Unit so it fits the Kotlin function type EventBusParams expects.
     */
    public final Unit notifyDismissed(boolean fromPrivacy) {
        try {
            ClassUtils.runOnMainThread(() -> {
                MibeFenLogger.reportWarningFlag("Calling onAdDismissedFullScreenContent manually!", true);
                contentCallback.onAdDismissedFullScreenContent();
            });
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
        return Unit.INSTANCE;
    }

    @NonNull
    public final Object wrapAdObject(AdSdk networks, @NonNull Object receivedAd, @NonNull String mediatedBy) {
        switch (networks) {
            case APPLOVIN:
                if (mediatedBy.contains("AppLovinMediationAdapter")
                        && ClassUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
                    Object adapter = ObjectSearch.find(AppLovinMediationAdapter.class, adRef.get().getGamInterstitialAd(), 7);
                    return adapter != null ? adapter : receivedAd;
                }
                if (ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
                    AppLovinSdk adObject = ObjectSearch.findAndCache(AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT, AppLovinSdk.class, receivedAd, 10);
                    return adObject != null ? adObject : receivedAd;
                }
                break;
            case MINTEGRAL:
                if (ClassUtils.isClassAvailable("com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative")) {
                    Object adObject = ObjectSearch.findAndCache(AdObjectType.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT, MBridgeCustomAdapterInterstitialVideoNative.class, receivedAd, 6);
                    if (adObject != null) {
                        return adObject;
                    }
                }
                break;
        }
        return receivedAd;
    }

}
