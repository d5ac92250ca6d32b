/*
 * Wraps a PREBID banner. It loads PrebidBannerConfig from the config manager and builds a
 * NativeAdAdapter over a StaticAdProvider, rewriting HTML file URLs. After each load, when a
 * web-view config is present, it hooks the ad's MRAID WebView into the web ad controller. refresh
 * reloads the config only.
 */
package p.haeg.ads;

import android.webkit.WebView;

import java.util.Collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerAdapter3 extends AdAdapterBase {

    public PrebidBannerConfig config;

    public PrebidBannerAdapter3(AdLoadParams params) {
        super(params, createAdConfig(params), false);
        loadConfig();
        // loadConfig runs before ad objects are created, so config is populated before any load
        // callback can read it.
        initialize(params.getAdObject(), params.getEventsBridge(), null, new HtmlFileUrlRewriter());
    }

    @NonNull
    private static AdAdapterConfig2 createAdConfig(AdLoadParams params) {
        FeaturesParams featuresParams = new FeaturesParams(params.getCallbacks(), params.getScope(), AdSdk.PREBID, AdFormat.BANNER, Collections.emptyList(), false, null);
        return new AdAdapterConfig2(featuresParams);
    }

    @Override
    public void createWrapper(@NonNull Object adObject, AdMetadata adHolder) {
        adWrapper = new PrebidBannerAdData(
                new StaticAdProvider(adObject),
                (PrebidAdBase) adLoadParams.getMediationAd(),
                adHolder,
                null
        );
    }

    @Override
    public void reload() {
        loadConfig();
    }

    public final void loadConfig() {
        this.config = (PrebidBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.PREBID, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        // Reading the field into a local means the null check and the use see the same config
        // object, even if refresh replaces it meanwhile.
        PrebidBannerConfig bannerConfig = this.config;
        if (bannerConfig != null) {
            RefGenericConfigAdNetworksDetails webViewConfig = bannerConfig.getWebViewConfig();
            if (webViewConfig != null) {
                // The controller is captured now, and the WebView is attached to this instance
                // once ListenerFactory finds it via the configured md, however late that is.
                WebAdController controller = this.viewCallback;
                ObjectSearch.findViewAsync(
                        AdObjectType.PREBID_BANNER_MRAID_WEBVIEW,
                        WebView.class,
                        ad,
                        webViewConfig.getMd(),
                        view -> controller.attachView((WebView) view));
            }
        }
    }
}
