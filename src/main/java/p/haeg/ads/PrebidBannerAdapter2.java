/*
 * Handles Prebid banner ads, sending player-config and config-factory lookups to a
 * PlayerConfigProvider2 built from the same load parameters. After an ad loads, if a web view
 * config exists, it searches the ad object asynchronously for its WebView and hands it to the view
 * callback. destroy also releases the provider.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerAdapter2 extends AdAdapterBase implements PlayerConfigProvider {

    public final PlayerConfigProvider2 configProvider;

    public PrebidBannerAdapter2(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.PREBID,
                AdFormat.BANNER, (String) null, false, null)), false);
        // The provider is assigned before initialize runs, so the delegating getters have a target
        // from that point on.
        this.configProvider = new PlayerConfigProvider2(params);
        initialize(params.getListener(), params.getMediationParams(), null, new HtmlFileUrlRewriter());
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner configOwner) {
        return configProvider.getPlayerConfig(markupType, configOwner);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.reset();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getWebViewConfig();
        if (config != null) {
            // The controller is captured when the ad loads, so the async callback attaches to that
            // instance even if the field changes later.
            WebAdController adWrapper = this.viewCallback;
            ObjectSearch.findViewAsync(AdObjectType.PREBID_GAM_BANNER_MRAID_WEBVIEW, WebView.class, adObject, config.getMd(),
                    view -> adWrapper.attachView((WebView) view));
        }
    }

    @Override
    public void createWrapper(Object adObject, AdMetadata adMetadata) {
        AdContainer adContainer = adLoadParams.getAdContainer();
        // Without an ad container, no wrapper is built and adWrapper stays null.
        adWrapper = adContainer != null ? new PrebidBannerAdData(adContainer, (PrebidAdBase) adLoadParams.getMediationAd(), adMetadata, null) : null;
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return configProvider.getConfigFactory();
    }

    public void reset() {
        configProvider.release();
    }
}
