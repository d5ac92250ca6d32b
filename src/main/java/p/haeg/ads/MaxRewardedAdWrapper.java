/*
 * Sits between a MAX rewarded ad and the publisher's MaxRewardedAdListener: getAdObject hands out
 * adListener, whose callbacks drive an internal adapter and then pass each event on to the
 * publisher listener taken from the config. When an ad loads, a background task builds AdMetadata
 * from the MAX ad, resolves the serving network, looks up that network's own ad object and creates
 * a rewarded adapter for it. The publisher's onAdLoaded is the executor callback for that task.
 * Later display, click, hide and video-start events reach the adapter, with rewardGranted limiting
 * onAdShown to one call until a reset and lastClickTime debouncing clicks.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class MaxRewardedAdWrapper extends AdWrapperBase2<MaxRewardedAd> {
    /**
     * Publisher listener. A null from the config passes the cast, so every forward checks it
     * first.
     */
    public final MaxRewardedAdListener listener3;
    /**
     * Set by whichever of onAdDisplayed or onRewardedVideoStarted first sees an adapter, so the
     * other one does not call onAdShown again. Cleared by releaseAdapter and release.
     */
    public AtomicBoolean rewardGranted = new AtomicBoolean(false);

    public MaxRewardedAdWrapper(@NonNull AdAdapterConfig params) {
        super(params);
        this.listener3 = (MaxRewardedAdListener) params.getPublisherListener();
        initAdapter();
        // Seeds the click debounce, so a click within 200 ms of construction is ignored.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Installed through getAdObject. Each callback updates currentAdapter where relevant, then
     * forwards the same event to listener3.
     */
    public final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {

        @Override
        public void onAdLoaded(@NonNull MaxAd ad) {
            // Drops the previous load's adapter and, through the override below, clears
            // rewardGranted before a new adapter is built.
            releaseAdapter();
            // Adapter setup runs as a task on the executor. The publisher's onAdLoaded is passed
            // as that task's callback rather than being called here.
            AsyncExecutor.getInstance().executeWithCallback(new SafeCallableTask(() -> {
                        // Without a live MaxRewardedAd there is nothing to describe, so no adapter
                        // is made.
                        if (adRef != null && adRef.get() != null) {
                            AdMetadata adMetadata = createAdapterInfo(adRef.get(), null, null);
                            adMetadata.setMediationKey(ad.getCreativeId());
                            adMetadata.setCreativeId(ad.getNetworkPlacement());
                            MaxAdHelper maxAdHelper = MaxAdHelper.instance;
                            adMetadata.setBundle(maxAdHelper.extractNetworkCredentials(ad));

                            // With a response source, the bundle's adapter_class is used. A
                            // missing bundle gives "" and that value is kept, while a bundle
                            // without the key gives null and falls back to resolveAdapterName.
                            // Without a response source the name always comes from
                            // resolveAdapterName.
                            String adapterClass;
                            if (adResponseSource != null) {
                                if (adMetadata.getBundle() != null) {
                                    adapterClass = adMetadata.getBundle().getString("adapter_class");
                                } else {
                                    adapterClass = "";
                                }
                                if (adapterClass == null) {
                                    adapterClass = maxAdHelper.resolveAdapterName(ad);
                                }
                            } else {
                                adapterClass = maxAdHelper.resolveAdapterName(ad);
                            }

                            // Maps the adapter class name to the network that served the ad. A
                            // null result stops adapter creation here.
                            AdSdk resolvedSdk =
                                    AdNetworkRouter.resolveSdk(AdSdk.MAX, adMetadata.getPlacementKey(), false, adapterClass, AdFormat.REWARDED);

                            if (resolvedSdk == null) {
                                return;
                            }
                            // The network's own ad object when one is found, otherwise the MaxAd
                            // itself.
                            Object nativeAdObject = createNativeAd(resolvedSdk, ad);
                            AdLoadParams adLoadParams =
                                    new AdLoadParams(placement, adMetadata, nativeAdObject, stateJob, listener, null, null, null, adResponseSource);

                            adLoadParams.setTag(adapterClass);
                            // May be null, in which case later callbacks only forward to
                            // listener3.
                            currentAdapter = AdNetworkRouter.createRewardedAdapter(resolvedSdk, adLoadParams);

                            if (currentAdapter != null) {
                                currentAdapter.onAdLoaded(nativeAdObject);
                            }
                        }
                    }
            ), ignored -> ClassUtils.runSafely(() -> {
                if (listener3 != null) {
                    listener3.onAdLoaded(ad);
                }
            }));
        }

        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            // Load failures never reach an adapter.
            if (listener3 != null) {
                listener3.onAdLoadFailed(s, maxError);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd ad) {
            if (currentAdapter != null) {
                if (rewardGranted.get()) {
                    if (listener3 != null) {
                        listener3.onAdDisplayed(ad);
                    }
                    return;
                }
                // Set before onAdShown, so whichever of display or video start arrives second
                // takes the early-return branch above.
                rewardGranted.set(true);
                currentAdapter.onAdShown(adRef.get());
            }
            if (listener3 != null) {
                listener3.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdHidden(@NonNull MaxAd ad) {
            if (currentAdapter != null) {
                // The adapter is closed and stopped, but currentAdapter is not cleared here.
                currentAdapter.onAdClosed();
                currentAdapter.onStop();
            }
            if (listener3 != null) {
                listener3.onAdHidden(ad);
            }
        }

        @Override
        public void onAdClicked(@NonNull MaxAd ad) {
            // With lastClickTime at 1000, a click at 1150 is dropped without moving the timestamp,
            // while one at 1200 passes and becomes the new reference.
            long currentTime = System.currentTimeMillis();
            // Ignore clicks arriving within 200 ms of the previous one
            if (currentTime - lastClickTime < 200L) {
                return;
            }
            lastClickTime = currentTime;
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (listener3 != null) {
                listener3.onAdClicked(ad);
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError maxError) {
            // Display failures, video completion and rewards go only to the publisher, not to the
            // adapter.
            if (listener3 != null) {
                listener3.onAdDisplayFailed(ad, maxError);
            }
        }

        @Override
        public void onRewardedVideoStarted(@NonNull MaxAd ad) {
            // Same once-only guard as onAdDisplayed, sharing rewardGranted with it.
            if (currentAdapter != null) {
                if (rewardGranted.get()) {
                    if (listener3 != null) {
                        listener3.onRewardedVideoStarted(ad);
                    }
                    return;
                }
                rewardGranted.set(true);
                currentAdapter.onAdShown(adRef.get());
            }
            if (listener3 != null) {
                listener3.onRewardedVideoStarted(ad);
            }
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MaxAd ad) {
            if (listener3 != null) {
                listener3.onRewardedVideoCompleted(ad);
            }
        }

        @Override
        public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
            if (listener3 != null) {
                listener3.onUserRewarded(ad, reward);
            }
        }
    };
    public long lastClickTime;

    @Nullable
    @Override
    public Object getAdObject() {
        // Returns the wrapping listener, not an ad object.
        return adListener;
    }

    @NonNull
    public AdMetadata createAdapterInfo(@NonNull MaxRewardedAd maxRewardedAd, String key, Object originalObject) {
        return new AdMetadata(AdSdk.MAX, maxRewardedAd, AdFormat.REWARDED, maxRewardedAd.getAdUnitId());
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Resetting here lets the next load's first display or video start call onAdShown again.
        rewardGranted.set(false);
    }

    @Override
    public void release() {
        super.release();
        rewardGranted.set(false);
    }

    // Looks up the underlying network ad object behind the MAX ad, falling back to the given object
    public final Object createNativeAd(AdSdk adSdk, Object adObject) {
        // ADMOB and GAM search the given object for a RewardedAd, each guided by its own config's
        // md value. MINTEGRAL searches the wrapped MaxRewardedAd instead, and only after checking
        // that the handler class is present at runtime. A miss or any other network returns
        // adObject unchanged.
        switch (adSdk) {
            case ADMOB: {
                AdMobRewardedConfig config =
                        (AdMobRewardedConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.ADMOB, AdFormat.REWARDED);
                RewardedAd rewardedAd = ObjectSearch.findAndCache(AdObjectType.ADMOB_REWARDED_OBJECT, RewardedAd.class,
                        adObject, config.getGenericConfig().getMd());
                if (rewardedAd != null) {
                    return rewardedAd;
                }
                break;
            }
            case GAM: {
                GamRewardedConfig config =
                        (GamRewardedConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.GAM, AdFormat.REWARDED);
                RewardedAd rewardedAd = ObjectSearch.findAndCache(AdObjectType.GAM_REWARDED_OBJECT, RewardedAd.class,
                        adObject, config.getGenericConfig().getMd());
                if (rewardedAd != null) {
                    return rewardedAd;
                }
                break;
            }
            case MINTEGRAL: {
                MaxRewardedConfig config =
                        (MaxRewardedConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED);
                if (ClassUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
                    MBBidRewardVideoHandler handler = ObjectSearch.findAndCache(AdObjectType.MINTEGRAL_MAX_REWARDED_OBJECT,
                            MBBidRewardVideoHandler.class, adRef.get(), config.getMaxAdViewConfig().getMd());
                    if (handler != null) {
                        return handler;
                    }
                }
                break;
            }
            default:
                break;
        }
        return adObject;
    }

    /**
     * Both base hooks are left empty for MAX rewarded ads.
     */
    @Override
    public void onAdapterInit() {
    }

    @Override
    public void onAdapterReady() {
    }
}
