/*
 * Tracks a GAM rewarded ad wrapped in AHGamRewardedAd. The publisher's load callback is stored as
 * loadListener, while rewardedLoadCallback is handed out as the listener. On load, it records the
 * RewardedAd on the wrapper and works out which mediated network served it. A background task then
 * builds a rewarded adapter for that network. Only after that task does it call the publisher's
 * onAdLoaded on the main thread, capture the ad's existing full-screen callback and install
 * fullScreenCallback. destroy puts the captured callback back on the ad.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdLoader extends AdWrapperBase2<AHGamRewardedAd> {

    /**
     * The publisher's load callback; once destroy sets it to null, load results are no longer
     * passed on.
     */
    public RewardedAdLoadCallback loadListener;
    /**
     * The ad's own full-screen callback, captured just before fullScreenCallback replaces it. It
     * is kept so events can still be forwarded to it and so destroy can restore it.
     */
    public FullScreenContentCallback contentCallback;

    public final RewardedAdLoadCallback rewardedLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            // Any adapter from an earlier load is released before the new ad is processed.
            releaseAdapter();
            onAdLoaded3(rewardedAd);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Load failures are only forwarded; no adapter is created for them.
            super.onAdFailedToLoad(loadAdError);
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(loadAdError);
            }
        }
    };

    /**
     * Internal content callback that is set on the loaded rewarded ad
     */
    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (contentCallback != null) {
                contentCallback.onAdClicked();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
            }
            // Released only after onAdClosed, so the close is reported to the adapter before it
            // goes away.
            releaseAdapter();
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
            // Detaching the callback and clearing the stored ad stops a dismissed ad from
            // reporting further events here; the next load installs the callback again.
            AHGamRewardedAd dismissedAd = adRef.get();
            if (dismissedAd != null) {
                if (dismissedAd.getGamRewardedAd() != null) {
                    dismissedAd.getGamRewardedAd().setFullScreenContentCallback(null);
                }
                dismissedAd.setRewardedAd(null);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (contentCallback != null) {
                contentCallback.onAdFailedToShowFullScreenContent(adError);
            }
            // A failed show is handled like a dismissal for the ad's callback and stored ad, but
            // the adapter is left in place.
            AHGamRewardedAd failedAd = adRef.get();
            if (failedAd != null) {
                if (failedAd.getGamRewardedAd() != null) {
                    failedAd.getGamRewardedAd().setFullScreenContentCallback(null);
                }
                failedAd.setRewardedAd(null);
            }
        }

        @Override
        public void onAdImpression() {
            // Impressions go only to the publisher; the adapter learns of display from
            // onAdShowedFullScreenContent instead.
            super.onAdImpression();
            if (contentCallback != null) {
                contentCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (currentAdapter != null && adRef.get() != null) {
                // The adapter is given the RewardedAd itself, not the AHGamRewardedAd wrapper.
                currentAdapter.onAdDisplayed(adRef.get().getGamRewardedAd());
            }
            if (contentCallback != null) {
                contentCallback.onAdShowedFullScreenContent();
            }
        }
    };


    public RewardedAdLoader(@NonNull AdAdapterConfig config) {
        super(config);
        // Unchecked cast: the config's listener must be a RewardedAdLoadCallback or null, or
        // construction throws ClassCastException.
        loadListener = (RewardedAdLoadCallback) config.getAdListener();
        initAdapter();
    }

    @NonNull
    public AdMetadata createAdData(AHGamRewardedAd o, String key, Object adObject) {
        RewardedAd ad = o.getGamRewardedAd();
        if (ad != null) {
            // adUnitId is refreshed from the loaded ad when there is one; otherwise its earlier
            // value is reused in the metadata.
            adUnitId = ad.getAdUnitId();
        }
        return new AdMetadata(AdSdk.GAM, ad, AdFormat.REWARDED, adUnitId);
    }

    @Nullable
    @Override
    public Object getWrappedListener() {
        return rewardedLoadCallback;
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return getWrappedListener();
    }

    @Override
    public void onAdapterInit() {

    }

    @Override
    public void onAdapterReady() {
        // Runs after a load completes, replacing the callback just captured in contentCallback
        // with fullScreenCallback.
        if (adRef.get() != null && adRef.get().getGamRewardedAd() != null) {
            adRef.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
    }

    @Override
    public void destroy() {
        if (adRef.get() != null && adRef.get().getGamRewardedAd() != null) {
            // Restores the publisher's callback before teardown, so the ad keeps notifying them
            // directly without going through this wrapper.
            adRef.get().getGamRewardedAd().setFullScreenContentCallback(contentCallback);
        }
        super.destroy();
        loadListener = null;
    }

    public void onAdLoaded3(@Nullable Object ad) {
        // With a null ad nothing is tracked and the publisher is not notified.
        if (ad == null) {
            return;
        }

        RewardedAd loadedRewarded = (RewardedAd) ad;

        // Without a wrapper there is nothing to attach to, so the publisher is notified on the
        // main thread and no adapter is built.
        if (adRef.get() == null) {
            ClassUtils.runOnMainThread(() -> {
                if (loadListener != null) {
                    loadListener.onAdLoaded(loadedRewarded);
                }
            });
            return;
        }
        adRef.get().setRewardedAd(loadedRewarded);

        adRef.get().setRewardedAd(loadedRewarded);

        String adapterClassName = null;
        try {
            // Takes the first adapter response with no error and a non-empty class name. For
            // example, the responses [errored X, ok AppLovinMediationAdapter] resolve to the
            // AppLovin one. Any exception while reading the response info is reported and leaves
            // the name null.
            for (AdapterResponseInfo adapterResponse :
                    loadedRewarded.getResponseInfo().getAdapterResponses()) {
                if (adapterResponse.getAdError() == null && !TextUtils.isEmpty(adapterResponse.getAdapterClassName())) {
                    adapterClassName = adapterResponse.getAdapterClassName();
                    break;
                }
            }
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }

        // Falls back to the GAM name when no mediated adapter answered, so routing treats the ad
        // as served by GAM itself.
        String adapterClassNameResolved = adapterClassName == null ? AdSdk.GAM.getName() : adapterClassName;

        // Metadata building, network resolution and adapter creation run off the main thread. The
        // publisher's onAdLoaded and the callback swap wait for the completion callback, so they
        // follow the adapter's creation.
        AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
            if (adRef != null && adRef.get() != null) {
                AdMetadata adMetadata = createAdData(adRef.get(), null, null);
                AdMobResponseUtils.applyMediationCredentials(loadedRewarded.getResponseInfo(), adMetadata);
                AdMobResponseUtils.applyBiddingWinner(loadedRewarded, adMetadata, adapterClassNameResolved);
                AdSdk resolvedSdk = AdNetworkRouter.resolveSdk(AdSdk.GAM, adMetadata.getPlacementKey(), adMetadata.hasMarkup(), adapterClassNameResolved, AdFormat.REWARDED);
                // A null result means the served network could not be resolved to a supported SDK,
                // so no adapter is created.
                if (resolvedSdk == null) {
                    return;
                }
                Object appLovinRewardedVideoAd = getAdObject(resolvedSdk, adRef.get().getGamRewardedAd(), adapterClassNameResolved);
                currentAdapter = AdNetworkRouter.createRewardedAdapter(resolvedSdk, new AdLoadParams(placement, adMetadata, appLovinRewardedVideoAd, stateJob, listener, null, null, null, adResponseSource));
                if (currentAdapter != null) {
                    currentAdapter.onAdLoaded(appLovinRewardedVideoAd);
                }
            }
        }), (v) -> ClassUtils.runOnMainThread(() -> {
            if (loadListener != null) {
                loadListener.onAdLoaded(loadedRewarded);
            }
            // Captured before onAdapterReady installs fullScreenCallback, so the publisher's
            // callback keeps receiving forwarded events and can be restored later.
            contentCallback = loadedRewarded.getFullScreenContentCallback();
            onAdapterReady();
        }));
    }

    @NonNull
    public final Object getAdObject(AdSdk resolvedSdk, @NonNull Object rewarded, @NonNull String adapterClassName) {
        switch (resolvedSdk) {
            case APPLOVIN: {
                // For AppLovin served through the GAM mediation adapter, the
                // AppLovinMediationAdapter instance is searched for inside the GAM ad. Otherwise
                // the AppLovin SDK instance is used when its class and an app context exist. Every
                // miss falls back to the rewarded ad passed in. The class checks keep the AppLovin
                // types from being touched when they are absent at runtime.
                if (adapterClassName.contains("AppLovinMediationAdapter") && ClassUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
                    Object mediationAdapter = ObjectSearch.find(AppLovinMediationAdapter.class, adRef.get().getGamRewardedAd(), 7);
                    return mediationAdapter != null ? mediationAdapter : rewarded;
                } else if (ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
                    if (MibeFen.getContext() != null) {
                        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(MibeFen.getContext());
                        return appLovinSdk != null ? appLovinSdk : rewarded;
                    } else {
                        return rewarded;
                    }
                } else {
                    return rewarded;
                }
            }
            default: {
                return rewarded;
            }
        }
    }
}
