/*
 * Adapts a Vungle banner. The constructor passes a feature config with no activity name and no
 * audio muter, loads VungleBannerConfig, and initializes with a ForwardingHandler. When loaded, a
 * VungleBannerView ad is attached to viewCallback directly. Any other ad object is searched for a
 * WebView, which is attached, after which MediaAdFinder scans the ad with the URL metadata and
 * reports to viewCallback's hasBlocked.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.view.VungleBannerView;

public class VungleBannerAdapter extends AdAdapterBase {

    public VungleBannerConfig bannerConfig;

    public VungleBannerAdapter(@NonNull AdLoadParams adLoadParams) {
        super(
                adLoadParams,
                new AdAdapterConfig2(new FeaturesParams(
                        adLoadParams.getEventBus(),
                        adLoadParams.getCoroutineScope(),
                        AdSdk.VUNGLE,
                        AdFormat.BANNER,
                        (String) null,
                        false,
                        null
                )),
                true
        );
        refreshConfig();
        initialize(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), null, new ForwardingHandler());
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new VungleBannerWrapper(ad, metadata, bannerConfig);
    }

    @Override
    public void reload() {
        // The base reload runs first, and bannerConfig is replaced afterwards.
        super.reload();
        refreshConfig();
    }

    public final void refreshConfig() {
        // The cast throws ClassCastException for any other config type.
        bannerConfig = (VungleBannerConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.VUNGLE, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        if (!(ad instanceof VungleBannerView)) {
            // bannerConfig must be non-null here, because its metadata is read without a check.
            ObjectSearch.findViewAsync(
                    AdObjectType.VUNGLE_BANNER_WEBVIEW,
                    WebView.class,
                    ad,
                    bannerConfig.getVbvConfig().getActualMd(adWrapper.getSdk(), AdFormat.BANNER),
                    view -> {
                        viewCallback.attachView(view);
                        // The URL lookup starts only after a WebView has been found, and it runs
                        // on the original ad object, not on the view.
                        MediaAdFinder.find(ad, bannerConfig.getUrlsConfig().getActualMd(adWrapper.getSdk(), AdFormat.BANNER), viewCallback::hasBlocked);
                    }
            );
        } else {
            viewCallback.attachView((VungleBannerView) ad);
        }
    }
}
