/*
 * Adapts a Nimbus banner. The constructor builds NIMBUS banner feature params, initialises the
 * adapter with an HtmlFileUrlRewriter, and then loads the GAM banner config, which Nimbus reuses.
 * onAdObjectReady creates verifiedAd only when the adapter has a container. onAdLoaded searches
 * the loaded object asynchronously for the MRAID banner WebView, using the md value from the GAM
 * webview details, and attaches that view to webAdController.
 */
package p.haeg.ads;

import android.webkit.WebView;

import java.util.Collections;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class NimbusBannerSession extends AdAdapterBase {

    public GamBannerConfig banner;

    public NimbusBannerSession(AdLoadParams adLoadParams) {
        super(
                adLoadParams,
                new AdAdapterConfig2(new FeaturesParams(
                        adLoadParams.getEventBus(),
                        adLoadParams.getScope(),
                        AdSdk.NIMBUS,
                        AdFormat.BANNER, Collections.emptyList(), false, null
                )),
                false
        );
        initialize(
                adLoadParams.getAdObject(),
                adLoadParams.getEventsBridge(),
                null,
                new HtmlFileUrlRewriter()
        );
        // Unlike the other adapters, the config is loaded after initAdapter, so `banner` is still
        // null while the adapter is initialised.
        initAd();
    }

    @Override
    public void createWrapper(Object mAdShow, AdMetadata adData) {
        AdContainer container = adLoadParams.getAdContainer();
        // verifiedAd becomes null when the adapter has no container.
        adWrapper = container != null ? new NimbusBannerAd(container, (NimbusCreative) adLoadParams.getMediationAd(), adData, null) : null;
    }

    @Override
    public void reload() {
        // The base reload runs first, then the GAM config is read again.
        super.reload();
        initAd();
    }

    public final void initAd() {
        this.banner = (GamBannerConfig) AdConfigManager
                .getInstance()
                .getAdapterWrapper(AdSdk.GAM, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(Object waitFor) {
        super.onAdLoaded(waitFor);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(waitFor); // the wrapper reads the bid's creative from the container
        }
        // If either the config or its wv details is missing, no WebView search starts.
        if (banner != null) {
            final RefGenericConfigAdNetworksDetails details = banner.getWvConfig();
            if (details != null) {
                // the callback uses the controller present at this point
                final WebAdController controller = viewCallback;
                // The found view is cast to WebView before it is attached to the controller
                // captured above.
                ObjectSearch.findViewAsync(
                        AdObjectType.NIMBUS_MRAID_BANNER_WV,
                        WebView.class,
                        waitFor,
                        details.getMd(),
                        view -> controller.attachView((WebView) view)
                );
            }
        }
    }
}
