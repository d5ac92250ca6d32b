/*
 * Drives a Prebid rendering rewarded-video ad on top of BaseFullscreenAd. The constructor builds
 * the feature set with a PrebidExoPlayerMuter for VAST markup owned by Prebid. It delegates player
 * and config lookups, and their release, to a PlayerConfigProvider2. On load, the ad's WebView is
 * found asynchronously and attached to webAdController. On show, the displayed event is published
 * and, when the InterstitialVideo class exists, that view is found so player and dialog events can
 * be published. Closing releases the helper.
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

public final class PrebidRewardedVideoWrapper extends BaseFullscreenAd implements PlayerConfigProvider {

    /**
     * Supplies the lookup descriptors for the ExoPlayer and WebView searches.
     */
    public final PrebidMediationRefIdParams adUnitConfig;
    /**
     * Every PlayerConfigProvider call and getConfigFactory go through this helper.
     */
    public final PlayerConfigProvider2 playerHelper;

    public PrebidRewardedVideoWrapper(
        AdLoadParams adParams,
        PrebidMediationRefIdParams prebidConfig
    ) {
        super(adParams, new AdAdapterConfig2(new FeaturesParams(adParams.getCallbacks(), adParams.getScope(),
                AdSdk.PREBID, AdFormat.REWARDED, (String) null, false,
                new PrebidExoPlayerMuter(new PlayerParams(adParams.getEventsBridge().getSdk(),
                        AdFormat.REWARDED, MarkupType.VAST, adParams.getScope(), prebidConfig.getExoPlayer(), Dispatchers.getDefault(),
                        Dispatchers.getMain(), null, PlayerConfigOwner.PREBID))))
        );
        adUnitConfig = prebidConfig;
        playerHelper = new PlayerConfigProvider2(adParams);
        // Runs last so that any overridden method it reaches, such as getConfigFactory, already
        // sees playerHelper and adUnitConfig.
        attachAd(adParams.getAdObject(), adParams.getEventsBridge(), null);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Callers are told not to wait for verification on this format.
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getWebViewConfig();
        // Without a WebView config no search is started and no view is attached.
        if (config != null) {
            // Captured into a local so the callback uses the controller that existed at load time.
            WebAdController controller = stateTracker;
            ObjectSearch.findViewAsync(
                    adUnitConfig.getWebView(),
                    WebView.class,
                    ad,
                    config.getVastMD(),
                    view -> controller.attachView((WebView) view)
            );
        }
    }

    @Override
    public void bindAd(Object ad, AdMetadata adContainer) {
        AdContainer config = getAdLoadParams().getAdContainer();
        // Without an ad container there is nothing for PrebidBannerAdData to read, so adWrapper is
        // cleared.
        if (config != null) {
            adWrapper = new PrebidBannerAdData(
                    config,
                    new PrebidRewardedMetaExtractor(getAdLoadParams()),
                    adContainer,
                    AdCreativeType2.REWARDED_AD_VAST
            );
        } else {
            adWrapper = null;
        }
    }


    @Override
    public void onAdDisplayed(Object o) {
        // The ad's bid is bound before the displayed event so that event handlers can read it.
        if (adWrapper != null) {
            adWrapper.onAdLoaded(getAdLoadParams().getAdObject());
        }
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, o);
        // The block that references InterstitialVideo runs only when that class can be loaded.
        if (ClassUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial" +
                ".InterstitialVideo")) {
            RefGenericConfigAdNetworksDetails config = getConfigFactory()
                    .getDialogConfig();
            if (config != null) {
                ObjectSearch.findViewAsync(
                        adUnitConfig.getAndroidDialog(),
                        InterstitialVideo.class,
                        o,
                        config.getVastMD(), (InterstitialVideo it) -> {
                            // On success the player-data event is published before the dialog
                            // event; a null result only logs the lookup descriptor and the MD
                            // value.
                            if (it != null) {
                                getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, it);
                                getEventBus().publish(AdEvent.ON_AD_DIALOG_DISPLAYED, it);
                            } else {
                                MibeFenLogger.logError("Can not extract Android Dialog for " + adUnitConfig
                                        .getAndroidDialog() + " with MD[" + config.getVastMD() + "]", true);
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onAdClosed() {
        // The base class handles closing first, then the player helper is released.
        super.onAdClosed();
        releaseAd();
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markup, PlayerConfigOwner owner) {
        return playerHelper.getPlayerConfig(markup, owner);
    }


    @Override
    public PrebidConfig getConfigFactory() {
        return playerHelper.getConfigFactory();
    }


    public void releaseAd() {
        playerHelper.release();
    }
}
