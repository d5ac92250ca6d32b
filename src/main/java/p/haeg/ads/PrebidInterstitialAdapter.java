/*
 * Adapts Prebid interstitials to the shared fullscreen-ad base. The constructor hands the base a
 * feature set that includes a VAST ExoPlayer muter, creates a dialog close handler, loads the
 * interstitial configuration and then attaches the ad. On display it notifies the ad wrapper,
 * publishes the displayed event and starts an asynchronous reflective search of the shown view for
 * InterstitialVideo, publishing two more events when one is found. release runs the base release
 * and then unregisters the dialog listener.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo;

public final class PrebidInterstitialAdapter extends BaseFullscreenAd {

    public AdUnitConfig configuration;
    public final DialogCloseHandler dialogTracker;

    /**
     * Initializes the adapter with necessary services.
     *
     * @param adLoadParams Container for services and parameters.
     */
    public PrebidInterstitialAdapter(final AdLoadParams adLoadParams) {
        super(adLoadParams, new AdAdapterConfig2(new FeaturesParams(
                adLoadParams.getEventBus(),
                adLoadParams.getCoroutineScope(),
                AdSdk.PREBID,
                AdFormat.INTERSTITIAL,
                (String) null,
                false,
                new PrebidExoPlayerMuter(
                        new PlayerParams(
                                AdSdk.PREBID,
                                AdFormat.INTERSTITIAL,
                                MarkupType.VAST,
                                adLoadParams.getCoroutineScope(),
                                AdObjectType.PREBID_INTERSTITIAL_VAST_EXOPLAYER)))
                )
        );

        dialogTracker = new DialogCloseHandler(adLoadParams);
        // The configuration is loaded here and again in onAdReset; onAdDisplayed skips the dialog
        // search while it is null.
        loadConfiguration();
        attachAd(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null);
    }

    @Override
    public void bindAd(final Object adObject, final AdMetadata adMetadata) {
        // The mediation ad is cast to PrebidAdBase, so any other type throws ClassCastException
        // here.
        this.adWrapper = new PrebidBannerAdData(new StaticAdProvider(adObject), (PrebidAdBase) getAdLoadParams().getMediationAd(), adMetadata, AdCreativeType2.INTERSTITIAL_VAST);
    }

    public void onAdReset() {
        loadConfiguration();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final void loadConfiguration() {
        configuration = (AdUnitConfig) AdConfigManager.getInstance().getConfigFor(AdSdk.PREBID, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdDisplayed(final Object unusedView) {
        adWrapper.onAdLoaded(getAdLoadParams().getAdObject());
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, unusedView);
        // The class check keeps InterstitialVideo from being loaded when the Prebid rendering
        // classes are not on the classpath.
        if (ClassUtils.isClassPresent("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo") && configuration != null) {
            RefGenericConfigAdNetworksDetails config = configuration.getDialogConfig();
            if (config != null) {
                // findViewAsync tries the path cached for this object type first and falls back to
                // a full field search, which caches the new path. The callback receives null when
                // nothing was found, and on a match it publishes player data ready before dialog
                // displayed, both carrying the same view.
                ObjectSearch.findViewAsync(AdObjectType.PREBID_INTERSTITIAL_VAST_DIALOG, InterstitialVideo.class, unusedView, config.getVastMD(), foundView -> {
                    if (foundView == null) return;
                    getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, foundView);
                    getEventBus().publish(AdEvent.ON_AD_DIALOG_DISPLAYED, foundView);
                });
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The base release runs first, and then the dialog listener is unregistered.
        trackDialog();
    }

    public void trackDialog() {
        dialogTracker.unregisterListener();
    }
}
