/*
 * Handles a Prebid interstitial with VAST video. The constructor configures the base with an
 * ExoPlayer muter, creates helpers for player configuration and dialog closing, then attaches the
 * ad; bindAd builds a banner-data wrapper only when a container is present. After load it searches
 * the ad object for a WebView for the state tracker. After display it updates the wrapper,
 * publishes the displayed event and searches for the InterstitialVideo dialog, publishing player
 * and dialog events when the dialog is found. release runs the base release, then stops the dialog
 * listener and the player helper.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo;

public final class PrebidInterstitialAdapter2 extends BaseFullscreenAd implements PlayerConfigProvider {

    public final PrebidMediationRefIdParams adFormatConfig;
    public final PlayerConfigProvider2 playerConfigHelper;
    public final DialogCloseHandler dialogHelper;

    public PrebidInterstitialAdapter2(AdLoadParams adLoadParam, PrebidMediationRefIdParams adFormatConfig) {
        // The muter's player params take the SDK from the ad metadata rather than fixed Prebid,
        // and both the object type and its name come from the mediation config's ExoPlayer entry.
        // No activity class name is passed.
        super(adLoadParam, new AdAdapterConfig2(new FeaturesParams(adLoadParam.getEventBus(), adLoadParam.getScope(),
                AdSdk.PREBID,
                AdFormat.INTERSTITIAL,
                (String) null, false,
                new PrebidExoPlayerMuter(
                        new PlayerParams(
                                adLoadParam.getAdMetadata().getSdk(),
                                AdFormat.INTERSTITIAL,
                                MarkupType.VAST,
                                adLoadParam.getScope(),
                                adFormatConfig.getExoPlayer(),
                                Dispatchers.getDefault(),
                                Dispatchers.getMain(),
                                adFormatConfig.getExoPlayer().toString(),
                                PlayerConfigOwner.PREBID)))));
        this.adFormatConfig = adFormatConfig;
        this.playerConfigHelper = new PlayerConfigProvider2(adLoadParam);
        this.dialogHelper = new DialogCloseHandler(adLoadParam);
        // No event listener is passed here, unlike the Fyber adapter, which passes a delegating
        // one.
        attachAd(adLoadParam.getAd(), adLoadParam.getAdMetadata(), null);
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner playerOwner) {
        return playerConfigHelper.getPlayerConfig(markupType, playerOwner);
    }

    public PrebidConfig getConfigFactory() {
        return playerConfigHelper.getConfigFactory();
    }

    @Override
    public void release() {
        super.release();
        stopDialog();
        stopPlayer();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Tells callers that verification for this ad need not be waited on.
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // Without a WebView config entry the search is skipped.
        RefGenericConfigAdNetworksDetails vastDetails = getConfigFactory().getWebViewConfig();
        if (vastDetails != null) {
            // A found WebView is handed to the state tracker's attachView.
            ObjectSearch.findViewAsync(adFormatConfig.getWebView(), WebView.class, adObject, vastDetails.getVastMD(), (Callback<WebView>) stateTracker::attachView);
        }
    }

    @Override
    public void bindAd(Object ad, AdMetadata adMetadata) {
        AdContainer adContainer = getAdLoadParams().getAdContainer();
        // Without a container adWrapper is null, which onAdDisplayed checks; with one, the
        // mediation ad must be a PrebidAdBase or the cast throws.
        adWrapper = adContainer != null
                ? new PrebidBannerAdData(adContainer, (PrebidAdBase) getAdLoadParams().getMediationAd(), adMetadata, AdCreativeType2.INTERSTITIAL_VAST)
                : null;
    }

    @Override
    public void onAdDisplayed(Object activity) {
        if (adWrapper != null) {
            // The wrapper receives the metadata's referent as its loaded object only at display
            // time.
            adWrapper.onAdLoaded(getAdLoadParams().getAdMetadata().getReferent());
        }

        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, activity);
        // When Prebid's InterstitialVideo class is missing, the dialog search is skipped after the
        // displayed event.
        if (!ClassUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            return;
        }

        RefGenericConfigAdNetworksDetails configEntry = getConfigFactory().getDialogConfig();

        if (configEntry != null) {
            // The callback captures configEntry so a failed search can be logged with the metadata
            // it used.
            ObjectSearch.findViewAsync(adFormatConfig.getAndroidDialog(), InterstitialVideo.class, activity, configEntry.getVastMD(), (Callback<InterstitialVideo>) (video) ->
                    showVideoDialog(this, configEntry, video));
        }
    }

    public static final void showVideoDialog(PrebidInterstitialAdapter2 adapterWrapper, RefGenericConfigAdNetworksDetails configEntry, InterstitialVideo video) {
        // A null video means the dialog was not found; it is reported as a severe flag and no
        // events are published.
        if (video == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Android Dialog for " + adapterWrapper.adFormatConfig.getAndroidDialog() +
                    " with MD[" + configEntry.getVastMD() + "]", true);
            return;
        }
        // The same video object is published first as player data and then as the displayed
        // dialog.
        adapterWrapper.getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, video);
        adapterWrapper.getEventBus().publish(AdEvent.ON_AD_DIALOG_DISPLAYED, video);
    }

    public void stopDialog() {
        dialogHelper.unregisterListener();
    }

    public void stopPlayer() {
        playerConfigHelper.release();
    }
}
