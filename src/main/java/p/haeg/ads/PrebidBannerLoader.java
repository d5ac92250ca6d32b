/*
 * Banner adapter for a mediation source: the constructor gives the base a features record for that
 * SDK and the banner format, and hands player and network configuration to a PlayerConfigProvider2
 * built from the same load parameters. initialize runs only after both fields are assigned, so
 * overrides that read playerConfigLoader during it see it set. When an ad loads, the wrapper from
 * createWrapper is told first; then, if a web-view configuration exists, the ad is searched
 * asynchronously for a WebView that goes to the view callback.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerLoader extends AdAdapterBase implements PlayerConfigProvider {

    public final PrebidMediationRefIdParams configProvider;
    public final PlayerConfigProvider2 playerConfigLoader;

    public PrebidBannerLoader(AdLoadParams builder, PrebidMediationRefIdParams configProvider) {
        super(builder, new AdAdapterConfig2(new FeaturesParams(builder.getEventBus(), builder.getScope(), AdSdk.PREBID, AdFormat.BANNER, (String) null, false, null)), false);

        this.configProvider = configProvider;

        playerConfigLoader = new PlayerConfigProvider2(builder);

        initialize(builder.getAdObject(), builder.getMetadata(), null, new HtmlFileUrlRewriter());
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType mt, PlayerConfigOwner configOwner) {
        return playerConfigLoader.getPlayerConfig(mt, configOwner);
    }

    @Override
    public void reload() {
        super.reload();
        // The base reload runs first, and then the provider reloads its configuration for the next
        // load.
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
        if (adWrapper != null) {
            adWrapper.onAdLoaded(loadedAd); // the wrapper reads the bid that the mediation extras name
        }

        // Without a web-view configuration no WebView search starts; getMd() supplies the search
        // detail that is passed on.
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getWebViewConfig();
        if (config != null) {
            // Copied into a local so the callback receives the handler that was set when the
            // search started, even if viewCallback changes before it fires.
            WebAdController handler = viewCallback;
            ObjectSearch.findViewAsync(configProvider.getWebView(), WebView.class, loadedAd, config.getMd(), found -> handler.attachView((WebView) found));
        }
    }

    @Override
    public void createWrapper(Object loadedAd, AdMetadata adMetadata) {
        AdContainer container = adLoadParams.getAdContainer();
        // With no container adWrapper stays null, and onAdLoaded then skips the wrapper step.
        if (container != null) {
            adWrapper = new PrebidBannerAdData(container, new PrebidMetaDataExtractor(adLoadParams), adMetadata, null);
        } else {
            adWrapper = null;
        }
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return this.playerConfigLoader.getConfigFactory();
    }

    public void refreshConfig() {
        playerConfigLoader.refresh();
    }

}
