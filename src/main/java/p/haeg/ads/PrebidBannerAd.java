/*
 * Tracks a Prebid banner through the fullscreen-ad base. The constructor builds a PREBID/BANNER
 * feature config, creates a PlayerConfigProvider2 from the load params and attaches the ad. Player
 * and config lookups delegate to that helper. On load, the ad object is resolved from the load
 * params. When a WebView config exists, the matching WebView is then found asynchronously and
 * handed to the state tracker. destroy releases the helper after the base teardown.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerAd extends BaseFullscreenAd implements PlayerConfigProvider {
    public final PlayerConfigProvider2 configHelper;

    public PrebidBannerAd(AdLoadParams h) {
        super(h, new AdAdapterConfig2(new FeaturesParams(
                h.getEventBus(),
                h.getCoroutineScope(),
                AdSdk.PREBID,
                AdFormat.BANNER,
                (String) null, false,
                null
        )));
        this.configHelper = new PlayerConfigProvider2(h);

        attachAd(h.getAdObject(), h.getMetadata(), null);
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner playerConfigOwner) {
        return configHelper.getPlayerConfig(markupType, playerConfigOwner);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // The argument is ignored; the object comes from AdObjectResolver and the load params.
        Object adObj = AdObjectResolver.INSTANCE.resolveObject(getAdLoadParams());
        super.onAdLoaded(adObj);
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getWebViewConfig();
        // Without a WebView config, no WebView search runs.
        if (config != null) {
            // Captured in a local so the async callback uses the tracker present at load time.
            WebAdController presenter = this.stateTracker;
            ObjectSearch.findViewAsync(AdObjectType.PREBID_GAM_BANNER_VAST_WEBVIEW, WebView.class, adObj, config.getVastMD(), prebidWebView -> {
                presenter.attachView((WebView) prebidWebView);
            });
        }
    }

    @Override
    public void destroy() {
        // Base teardown runs before the config helper is released.
        super.destroy();
        releaseConfig();
    }

    @Override
    public void bindAd(Object request, AdMetadata adInfo) {
        AdContainer adResponse = getAdLoadParams().getAdContainer();
        // Wrapper data exists only when a container is present; otherwise adWrapper is null. The
        // mediation ad is cast to PrebidAdBase, so the load params must hold one.
        adWrapper = adResponse != null ? new PrebidBannerAdData(
                adResponse, (PrebidAdBase) getAdLoadParams().getMediationAd(), adInfo, AdCreativeType2.NATIVE_BANNER_AD
        ) : null;
    }

    @Override
    public void onAdDisplayed(Object adObject) {

    }

    @Override
    public PrebidConfig getConfigFactory() {
        return configHelper.getConfigFactory();
    }

    public void releaseConfig() {
        configHelper.release();
    }

}
