package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerAdapter2 extends BaseBannerAdapter implements PlayerConfigProvider {

    public final PlayerConfigProvider2 configProvider;

    public PrebidBannerAdapter2(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getAdReference(), params.getAdNetwork(), AdSdk.PREBID,
                AdFormat.BANNER, null, false, null, 112, null)), false);
        this.configProvider = new PlayerConfigProvider2(params);
        initialize(params.getListener(), params.getMediationParams(), null, new HtmlFileUrlRewriter(null, 1, null));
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
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getMraidWebViewDetails();
        if (config != null) {
            BannerAdWrapper adWrapper = this.adWrapper;
            ObjectSearch.findViewAsync(AdObjectType.PREBID_GAM_BANNER_MRAID_WEBVIEW, WebView.class, adObject, config.getMd(),
                    view -> adWrapper.onAdViewFound((WebView) view));
        }
    }

    @Override
    public void createAdWrapper(Object adObject, AdMetadata adMetadata) {
        AdContainer adContainer = getAdParams().getAdContainer();
        adHandler = adContainer != null ? new PrebidAdWrapper(adContainer, (PrebidAdBase) getAdParams().getAdBase(), adMetadata, null, 8, null) : null;
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return configProvider.getConfig();
    }

    public void reset() {
        configProvider.reset();
    }
}
