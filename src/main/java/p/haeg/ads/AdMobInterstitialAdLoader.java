/*
 * The publisher-side wrapper of an AdMob interstitial, the twin of GamInterstitialLoader: it hands the
 * app its own load callback, keeps the loaded ad in the watched holder, lets AdNetworkRouter create the
 * engine adapter of the network that served it, and forwards the full-screen events to that adapter.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;

import kotlin.Unit;

public class AdMobInterstitialAdLoader extends AdWrapperBase2<AHAdMobInterstitialAd> {
    public InterstitialAdLoadCallback adLoadCallback;
    public FullScreenContentCallback fullScreenCallback;

    public AdMobInterstitialAdLoader(@NonNull AdAdapterConfig params) {
        super(params);
        this.stateJob.subscribeListener(forceCloseListener);
        this.adLoadCallback = (InterstitialAdLoadCallback) params.getPublisherListener();
        initAdapter();
    }

    public final EventBusParams<?> forceCloseListener = new EventBusParams<>(AdEvent.ON_AD_FORCE_CLOSED,
            AdMobInterstitialAdLoader.this::notifyDismissed);

    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            releaseAdapter();
            onAdReady(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (adLoadCallback != null) {
                adLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    };

    public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            releaseAdapter();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
            }
            forgetAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            forgetAd();
        }

        @Override
        public void onAdImpression() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (currentAdapter != null && adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null) {
                currentAdapter.onAdDisplayed(adRef.get().getAdMobInterstitialAd());
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
            }
        }
    };

    private void forgetAd() {
        if (adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null) {
            adRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(null);
            adRef.get().setInterstitialAd(null);
        }
    }

    @Override
    @Nullable
    public Object getWrappedListener() {
        return loadCallback;
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return adRef.get() != null ? adRef.get().getAdMobInterstitialAd() : null;
    }

    @Override
    public void onAdapterReady() {
        if (adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null) {
            adRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(contentCallback);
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
        if (adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null) {
            adRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(fullScreenCallback);
        }
        super.destroy();
        adLoadCallback = null;
    }

    public void onAdReady(@NonNull InterstitialAd interstitialAd) {
        if (adRef.get() == null) {
            ClassUtils.runOnMainThread(() -> {
                if (adLoadCallback != null) {
                    adLoadCallback.onAdLoaded(interstitialAd);
                }
            });
            return;
        }
        AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
                    if (adRef != null && adRef.get() != null) {
                        adRef.get().setInterstitialAd(interstitialAd);
                        String mediatedBy = interstitialAd.getResponseInfo() != null
                                ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : AdSdk.ADMOB.getName();
                        adUnitId = interstitialAd.getAdUnitId();
                        AdMetadata adMetadata = new AdMetadata(AdSdk.ADMOB, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
                        AdMobResponseUtils.applyMediationCredentials(interstitialAd.getResponseInfo(), adMetadata);
                        AdMobResponseUtils.applyBiddingWinner(interstitialAd, adMetadata, mediatedBy);
                        AdSdk sdk = AdNetworkRouter.resolveSdk(AdSdk.ADMOB, adMetadata.getPlacementKey(), false, mediatedBy, AdFormat.INTERSTITIAL);
                        if (sdk == null) {
                            return;
                        }
                        currentAdapter = AdNetworkRouter.createInterstitialAdapter(sdk, new AdLoadParams(placement, adMetadata, interstitialAd, stateJob, listener, null, null, null, adResponseSource));
                        if (currentAdapter != null) {
                            currentAdapter.onAdLoaded(interstitialAd);
                        }
                    }
                }),
                ignored -> ClassUtils.runOnMainThread(() -> {
                    if (adLoadCallback != null) {
                        adLoadCallback.onAdLoaded(interstitialAd);
                    }
                    this.fullScreenCallback = interstitialAd.getFullScreenContentCallback();
                    onAdapterReady();
                }));
    }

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
}
