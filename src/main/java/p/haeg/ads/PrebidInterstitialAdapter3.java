/*
 * Connects a Prebid interstitial unit to the SDK's tracking while passing events on to the
 * publisher's own Prebid listener. The constructor loads the Prebid config, takes the publisher
 * listener if it has the Prebid type, and builds the wrapping listener that getAdObject returns.
 * On load the wrapper either attaches a Prebid interstitial adapter, when Prebid rendered the ad,
 * or hands the GAM ad found inside the unit to the GAM interstitial loader. Click, close and
 * display reach the attached adapter before the publisher.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener;
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialEventHandler;

public final class PrebidInterstitialAdapter3 extends AdWrapperBase2<InterstitialAdUnit> {

    public final AdAdapterConfig adConfig;
    /**
     * Null when the config manager holds no Prebid interstitial config; the object searches then
     * run with a null md.
     */
    public PrebidInterstitialConfig prebidHandler;
    public InterstitialAdUnitListener unitListener;
    /**
     * Null when none was given or it is not an InterstitialAdUnitListener; events then reach only
     * the attached adapter.
     */
    public InterstitialAdUnitListener userListener;

    public PrebidInterstitialAdapter3(AdAdapterConfig adConfig) {
        super(adConfig);
        this.adConfig = adConfig;
        loadPrebidHandler();
        Object listener = adConfig.getPublisherListener();
        this.userListener = listener instanceof InterstitialAdUnitListener ? (InterstitialAdUnitListener) listener : null;
        initListener();
        initAdapter();
    }

    public final void initListener() {
        unitListener = new InterstitialAdUnitListener() {
            // Attaches the publisher-facing full-screen callback to the GAM ad when one was found;
            // a null ad still gets a load callback.
            public final AdManagerInterstitialAdLoadCallback createLoadCallback(InterstitialAdUnit unit, AdManagerInterstitialAd ad) {
                if (ad != null) {
                    ad.setFullScreenContentCallback(new PrebidFullScreenCallback(PrebidInterstitialAdapter3.this, unit));
                }
                return new PrebidLoadCallback(PrebidInterstitialAdapter3.this, unit);
            }

            @Override
            public void onAdClicked(InterstitialAdUnit unit) {
                if (currentAdapter != null) {
                    currentAdapter.onAdClicked();
                }
                InterstitialAdUnitListener listener = userListener;
                if (listener != null) {
                    listener.onAdClicked(unit);
                }
            }

            @Override
            public void onAdClosed(InterstitialAdUnit unit) {
                if (currentAdapter != null) {
                    // The adapter hears of the close and is then stopped, both before the
                    // publisher is told.
                    currentAdapter.onAdClosed();
                    currentAdapter.onStop();
                }
                InterstitialAdUnitListener listener = userListener;
                if (listener != null) {
                    listener.onAdClosed(unit);
                }
            }

            @Override
            public void onAdDisplayed(InterstitialAdUnit unit) {
                if (currentAdapter != null) {
                    currentAdapter.onAdDisplayed(unit);
                }
                InterstitialAdUnitListener listener = userListener;
                if (listener != null) {
                    listener.onAdDisplayed(unit);
                }
            }

            @Override
            public void onAdFailed(InterstitialAdUnit unit, AdException e) {
                // Failures bypass the attached adapter and go to the publisher only.
                InterstitialAdUnitListener listener = userListener;
                if (listener != null) {
                    listener.onAdFailed(unit, e);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAdUnit unit) {
                // Any adapter from an earlier load is released first, so a null unit leaves none
                // attached and the publisher is not told.
                releaseAdapter();
                if (unit == null) {
                    return;
                }
                if (PrebidStateChecker.INSTANCE.isRenderedByPrebid(unit)) {
                    // The publisher is told of the load even if attaching failed, since
                    // attachAdHandler catches its own errors.
                    attachAdHandler(unit);
                    InterstitialAdUnitListener listener = userListener;
                    if (listener != null) {
                        listener.onAdLoaded(unit);
                    }
                } else {
                    // The ad is rendered by GAM, so it is handed over to the GAM interstitial flow
                    RefGenericConfigAdNetworksDetails details = prebidHandler != null ? prebidHandler.getGamAdConfig() : null;
                    // md comes from the GAM config, null without one, and guides the search for
                    // the AdManagerInterstitialAd inside the unit; a null result still goes on to
                    // the loader.
                    Integer md = details != null ? details.getMd() : null;
                    AdManagerInterstitialAd ad = ObjectSearch.find(AdManagerInterstitialAd.class, unit, md);
                    AdAdapterConfig config = adConfig;
                    AdManagerInterstitialAdLoadCallback callback = createLoadCallback(unit, ad);
                    AdAdapterConfig gamConfig = config.withAd(new AHGamInterstitialAd(), callback);
                    // The publisher is not called here; the PrebidLoadCallback inside the GAM
                    // config carries the load outcome to it.
                    new GamInterstitialLoader(gamConfig).onAdReady(ad);
                }
            }

            public final void attachAdHandler(InterstitialAdUnit unit) {
                try {
                    // The router picks the Prebid interstitial adapter from the unit's metadata
                    // and base-class state, and the adapter is told of the load at once;
                    // exceptions are reported, not rethrown.
                    AdMetadata metadata = createAdInstance(unit, null, null);
                    AdLoadParams params = new AdLoadParams(placement, metadata, unit, stateJob, listener, null, null, null,
                            adResponseSource);
                    currentAdapter = AdNetworkRouter.createInterstitialAdapter(AdSdk.PREBID, params);
                    if (currentAdapter != null) {
                        currentAdapter.onAdLoaded(unit);
                    }
                } catch (Exception e) {
                    MibeFenLogger.reportThrowable(e);
                }
            }
        };
    }

    @Override
    public InterstitialAdUnitListener getAdObject() {
         // Null only before initListener has run.
         return unitListener != null ? unitListener : null;
    }

    public final void loadPrebidHandler() {
        Object manager = AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL);
        this.prebidHandler = (manager instanceof PrebidInterstitialConfig) ? (PrebidInterstitialConfig) manager : null;
    }

    public void reload() {
        loadPrebidHandler();
    }

    public AdMetadata createAdInstance(InterstitialAdUnit adObject, String sdkVersion, Object gma) {
        RefGenericConfigAdNetworksDetails eventConfig = prebidHandler != null ? prebidHandler.getEventConfig() : null;
        // The event config's md guides the search for the event handler inside the unit; its GAM
        // ad unit id becomes the placement key, or null when no handler is found.
        InterstitialEventHandler eventHandler = ObjectSearch.find(InterstitialEventHandler.class, adObject, eventConfig != null ? eventConfig.getMd() : null);
        String gamAdUnitId = eventHandler != null ? PrebidStateChecker.INSTANCE.getGamAdUnitId(eventHandler):null;
        AdMetadata metadata = new AdMetadata(AdSdk.PREBID, adObject, AdFormat.INTERSTITIAL, gamAdUnitId);
        return metadata;
    }

    @Override
    public void onAdapterInit() {

    }

    @Override
    public void onAdapterReady() {

    }

}
