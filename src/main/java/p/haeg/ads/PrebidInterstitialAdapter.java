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
                null,
                false,
                new PrebidExoPlayerMuter(
                        new PlayerParams(
                                AdSdk.PREBID,
                                AdFormat.INTERSTITIAL,
                                MarkupType.VAST,
                                adLoadParams.getCoroutineScope(),
                                AdObjectType.PREBID_INTERSTITIAL_VAST_EXOPLAYER,
                                null,
                                null,
                                null,
                                null,
                                480,
                                null)),
                48,
                null)
                )
        );

        dialogTracker = new DialogCloseHandler(adLoadParams);
        loadConfiguration();
        startLoading(adLoadParams.getAdObject(), adLoadParams.getPlacementKey(), null);
    }

    @Override
    public void onAdLoaded2(final Object adObject, final AdMetadata adMetadata) {
        this.adWrapper = new AdDataHolder(new StaticAdProvider(adObject), (PrebidAdBase) getAdAdapter().getAdVast(), adMetadata, AdCreativeType2.INTERSTITIAL_VAST);
    }

    @Override
    public void onAdReset() {
        super.onAdReset();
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
    public void onAdShown(final Object unusedView) {
        bindCreative(getAdAdapter().getAdParams().getAdObject());
        getEventBus().post(AdEvent.ON_AD_DISPLAYED, unusedView);
        if (ClassUtils.isClassPresent("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo") && configuration != null) {
            RefGenericConfigAdNetworksDetails config = configuration.getDialogConfig();
            if (config != null) {
                ObjectSearch.findViewAsync(AdObjectType.PREBID_INTERSTITIAL_VAST_DIALOG, InterstitialVideo.class, unusedView, config.getVastMD(), foundView -> {
                    if (foundView == null) return;
                    getEventBus().post(AdEvent.ON_AD_PLAYER_DATA_READY, foundView);
                    getEventBus().post(AdEvent.ON_AD_DIALOG_DISPLAYED, foundView);
                });
            }
        }
    }

    @Override
    public void clearState() {
        super.clearState();
        trackDialog();
    }

    public void trackDialog() {
        dialogTracker.unregisterListener();
    }
}
