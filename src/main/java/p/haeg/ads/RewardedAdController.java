/*
 * Wraps a Prebid rewarded ad unit so that its events reach both a verification adapter and the
 * app's own listener. The constructor reads the Prebid rewarded config, keeps the caller's
 * listener as listener2 when it is a RewardedAdUnitListener, builds innerListener and initializes
 * the adapter; getAdObject hands out innerListener. When PrebidStateChecker reports the unit ready
 * to display, onAdLoaded creates a Prebid adapter through AdNetworkRouter; otherwise it searches
 * the unit for a Google Mobile Ads RewardedAd and routes it through RewardedAdLoader, with
 * callbacks forwarding to listener2. Display, click and close then go to currentAdapter, when set,
 * and to listener2.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.RewardedAdUnit;
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener;
import org.prebid.mobile.rendering.bidding.interfaces.RewardedEventHandler;

public final class RewardedAdController extends AdWrapperBase2<RewardedAdUnit> {
    /**
     * Null when the config manager holds no RewardedAdConfig for Prebid rewarded; refresh re-reads
     * it.
     */
    public RewardedAdConfig prebidProvider;
    public final AdAdapterConfig requestParams;
    /**
     * The app's listener, or null when the supplied one is not a RewardedAdUnitListener; every
     * forward checks for null.
     */
    public RewardedAdUnitListener listener2;

    public RewardedAdController(AdAdapterConfig requestParams) {
        super(requestParams);
        this.requestParams = requestParams;
        loadPrebidProvider();
        Object originalListener = requestParams.getAdListener();
        this.listener2 = originalListener instanceof RewardedAdUnitListener ? (RewardedAdUnitListener) originalListener : null;
        createListener();
        initAdapter();
    }

    public RewardedAdUnitListener innerListener;

    @Override
    public void onAdapterReady() {
    }

    @Override
    public void onAdapterInit() {
    }

    public void refresh() {
        loadPrebidProvider();
    }

    /**
     * The event section's md value, when configured, is passed as the search hint for the
     * RewardedEventHandler held inside the unit; without config the hint is null. The GAM ad unit
     * id is read only when a handler is found, so otherwise the metadata carries null.
     */
    public AdMetadata createRequestInfo(RewardedAdUnit object, String placementId, Object extra) {
        Integer layerMapId = null;
        RewardedEventHandler gamObject = null;
        String gamAdUnitId = null;
        AdUnitConfig config = this.prebidProvider;
        if (config != null) {
            RefGenericConfigAdNetworksDetails prebidEventConfig = config.getEventConfig();
            if (prebidEventConfig != null) {
                layerMapId = prebidEventConfig.getMd();
            }
        }
        gamObject = ObjectSearch.find(RewardedEventHandler.class, object, layerMapId);
        if (gamObject != null) {
            gamAdUnitId = PrebidStateChecker.INSTANCE.getGamAdUnitId(gamObject);
        }
        return new AdMetadata(AdSdk.PREBID, object, AdFormat.REWARDED, gamAdUnitId);
    }

    @Override
    public RewardedAdUnitListener getAdObject() {
        return innerListener == null ? null : innerListener;
    }

    public final void createListener() {
        this.innerListener = new RewardedAdUnitListener() {
            @Override
            public void onAdLoaded(RewardedAdUnit interstitialAdUnit) {
                // Runs before the null check, so it happens on every load callback, including one
                // with a null unit.
                RewardedAdController.this.releaseAdapter();
                if (interstitialAdUnit == null) {
                    return;
                }
                // A ready unit goes to a Prebid adapter and then to the app's listener right here,
                // and the method returns without the Google path below.
                if (PrebidStateChecker.INSTANCE.isReadyToDisplayPrebid(interstitialAdUnit)) {
                    this.onPrebidAdLoaded(interstitialAdUnit);
                    RewardedAdUnitListener listener = RewardedAdController.this.listener2;
                    if (listener != null) {
                        listener.onAdLoaded(interstitialAdUnit);
                    }
                    return;
                }

                // Otherwise the ad section's md value is the search hint for the RewardedAd inside
                // the unit; the search may return null, and then no full-screen callback is
                // attached.
                AdUnitConfig config = RewardedAdController.this.prebidProvider;
                Integer layerMapId = null;
                if (config != null) {
                    RefGenericConfigAdNetworksDetails adConfig = config.getAdConfig();
                    if (adConfig != null) {
                        layerMapId = adConfig.getMd();
                    }
                }

                RewardedAd rewardedAd = ObjectSearch.find(RewardedAd.class, interstitialAdUnit, layerMapId);

                RewardedAdController controller = RewardedAdController.this;
                AdAdapterConfig originalParams = controller.requestParams;
                RewardedAdLoadCallback loadCallback = this.createLoadCallback(interstitialAdUnit, rewardedAd);
                // The loader gets params derived from the original request with a new
                // AHGamRewardedAd and the forwarding load callback, and receives the found ad
                // directly.
                AdAdapterConfig updatedParams = originalParams.withAd(new AHGamRewardedAd(), loadCallback);
                RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(updatedParams);
                rewardedAdLoader.onAdLoaded3(rewardedAd);
            }

            @Override
            public void onAdDisplayed(RewardedAdUnit interstitialAdUnit) {
                // currentAdapter is assigned in onPrebidAdLoaded; when it is null only listener2
                // hears the display.
                AdSession3 eventListener = RewardedAdController.this.currentAdapter;
                if (eventListener != null) {
                    eventListener.onAdDisplayed(interstitialAdUnit);
                }
                RewardedAdUnitListener listener = RewardedAdController.this.listener2;
                if (listener != null) {
                    listener.onAdDisplayed(interstitialAdUnit);
                }
            }

            @Override
            public void onAdFailed(RewardedAdUnit interstitialAdUnit, AdException adException) {
                RewardedAdUnitListener listener = RewardedAdController.this.listener2;
                if (listener != null) {
                    listener.onAdFailed(interstitialAdUnit, adException);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit interstitialAdUnit) {
                AdSession3 eventListener = RewardedAdController.this.currentAdapter;
                if (eventListener != null) {
                    eventListener.onAdClicked();
                }
                RewardedAdUnitListener listener = RewardedAdController.this.listener2;
                if (listener != null) {
                    listener.onAdClicked(interstitialAdUnit);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit interstitialAdUnit) {
                // The adapter gets onAdClosed and then onStop, both before the app's listener
                // hears the close.
                AdSession3 eventListener = RewardedAdController.this.currentAdapter;
                if (eventListener != null) {
                    eventListener.onAdClosed();
                    eventListener.onStop();
                }
                RewardedAdUnitListener listener = RewardedAdController.this.listener2;
                if (listener != null) {
                    listener.onAdClosed(interstitialAdUnit);
                }
            }


            @Override
            public void onUserEarnedReward(RewardedAdUnit rewardedAdUnit) {
                RewardedAdUnitListener listener = RewardedAdController.this.listener2;
                if (listener != null) {
                    listener.onUserEarnedReward(rewardedAdUnit);
                }
            }

            // Builds load params from the controller's placement, state job, listener and response
            // source plus the request metadata, asks AdNetworkRouter for a Prebid rewarded adapter
            // and forwards the load when one is returned. Any exception is logged and swallowed,
            // so the caller still goes on to notify the app's listener.
            public final void onPrebidAdLoaded(RewardedAdUnit object) {
                try {
                    AdMetadata requestInfo = RewardedAdController.this.createRequestInfo(object, null, null);
                    AdLoadParams loadParams = new AdLoadParams(
                            RewardedAdController.this.placement,
                            requestInfo,
                            object,
                            RewardedAdController.this.stateJob,
                            RewardedAdController.this.listener,
                            null,
                            null,
                            null,
                            RewardedAdController.this.adResponseSource);
                    RewardedAdController.this.currentAdapter = AdNetworkRouter.createRewardedAdapter(AdSdk.PREBID, loadParams);
                    if (RewardedAdController.this.currentAdapter != null) {
                        RewardedAdController.this.currentAdapter.onAdLoaded(object);
                    }
                } catch (Exception e) {
                    MibeFenLogger.reportException(e);
                }
            }

            // The full-screen callback forwards show, click, dismiss and show-failure under the
            // Prebid unit, and the returned load callback forwards load success and failure.
            public final RewardedAdLoadCallback createLoadCallback(RewardedAdUnit rewardedAdUnit, RewardedAd rewardedAd) {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(RewardedAdController.this, rewardedAdUnit));
                }
                return new RewardedLoadCallback(RewardedAdController.this, rewardedAdUnit);
            }
        };
    }

    /**
     * A wrapper of any other type, or none, leaves prebidProvider null.
     */
    public final void loadPrebidProvider() {
        Object wrapper = AdConfigManager.getInstance().getAdapterWrapper(AdSdk.PREBID, AdFormat.REWARDED);
        this.prebidProvider = wrapper instanceof RewardedAdConfig ? (RewardedAdConfig) wrapper : null;
    }


}
