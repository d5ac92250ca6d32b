/*
 * Adapts a Chartboost banner ad. Its pipeline gets no activity names and no renderer. When the ad
 * is displayed, it hands WebViewExtractor a context built from provider's config path and the
 * WebView check. A weak reference to the ad passed in at construction stands in when the
 * shown callback supplies no ad object.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostBannerAdapter extends AdAdapterBase {

    public ChartboostBannerConfig provider;

    /**
     * Held weakly so the adapter does not keep the banner alive; it is cleared on destroy.
     */
    public final WeakReference<Object> adRef;

    public ChartboostBannerAdapter(@NonNull AdLoadParams adRequestParams) {
        super(adRequestParams, createAdPipeline(adRequestParams), false, false);
        adRef = new WeakReference<>(adRequestParams.getAd());
        initProvider();
        initialize(adRequestParams.getAd(), adRequestParams.getAdMetadata(), null, new HtmlFileUrlRewriter());
    }

    public static AdAdapterConfig2 createAdPipeline(AdLoadParams adRequestParams) {
        return new AdAdapterConfig2(
                new FeaturesParams(
                        adRequestParams.getEventBus(),
                        adRequestParams.getCoroutineScope(),
                        AdSdk.CHARTBOOST,
                        AdFormat.BANNER,
                        (String) null,
                        false,
                        null
                )
        );
    }

    @Override
    public void reload() {
        initProvider();
    }

    public final void initProvider() {
        provider = (ChartboostBannerConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.CHARTBOOST, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        adWrapper.onAdLoaded(adObject);
    }

    @Override
    public void createWrapper(Object ad, @NonNull AdMetadata adUnitInfo) {
        // provider is passed straight into the wrapper, which is why the constructor calls
        // initProvider before initialize.
        adWrapper = new ChartboostAdWrapper(ad, adUnitInfo, provider);
    }

    @Override
    public void onAdShown(Object adObject) {
        super.onAdShown(adObject);
        // Falls back to the construction-time ad when the callback passes null. If that ad has
        // also been collected, null is submitted.
        reportDisplayed(adObject == null ? adRef.get() : adObject, "onAdDisplayed");
    }

    public final void reportDisplayed(Object adObject, String event) {
        // Extraction is queued and does not run inline. The task carries the scope, the banner
        // WebView key, the ad, the config path for the mediation SDK, the handler and the event
        // name.
        WebViewExtractor.extract(new ScopedAdContext(getAdLoadParams().getCoroutineScope(), AdObjectType.CHARTBOOST_BANNER_WEBVIEW, adObject, provider.getWebViewConfig().getActualMd(adWrapper.getSdk(), AdFormat.BANNER), viewCallback, ChartboostBannerAdapter.class, event));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adRef != null) adRef.clear();
    }

}
