package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerLoader extends AdAdapterBase implements PlayerConfigProvider {

    public final PlayerProvider configProvider;
    public final PlayerConfigProvider2 playerConfigLoader;

    public PrebidBannerLoader(AdAdapterBuilder builder, PlayerProvider configProvider) {
        super(builder, new AdAdapterConfig2(new FeaturesParams(builder.getAdObject(), builder.getAdUnitId(), AdSdk.PREBID, AdFormat.BANNER)), false);

        this.configProvider = configProvider;

        playerConfigLoader = new PlayerConfigProvider2(builder);

        setupAdapter(builder.getAdView(), builder.getAdListener(), null, new HtmlFileUrlRewriter());
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType mt, PlayerConfigOwner configOwner) {
        return playerConfigLoader.getPlayerConfig(mt, configOwner);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshConfig();
    }

    /**
     * Searches the loaded ad for its WebView and hands it to the web-view handler.
     *
     * @param loadedAd
     */
    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);

        RefGenericConfigAdNetworksDetails config = getConfigFactory().getWebViewConfig();
        if (config != null) {
            WebViewHandler handler = webViewHandler;
            ObjectSearch.findViewAsync(configProvider.getExoPlayer(), WebView.class, loadedAd, config.getMd(), found -> handler.onWebViewFound((WebView) found));
        }
    }

    @Override
    public void setupAd(Object loadedAd, AdMetadata adMetadata) {
        AdContainer container = getAdData().getAdContainer();
        if (container != null) {
            adInspector = new AdContainerInspector(container, new StaticAdProvider(getAdData()), adMetadata);
        } else {
            adInspector = null;
        }
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return this.playerConfigLoader.getConfigFactory();
    }

    public void refreshConfig() {
        playerConfigLoader.refreshConfig();
    }

}
