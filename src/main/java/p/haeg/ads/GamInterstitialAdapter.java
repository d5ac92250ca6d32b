/*
 * The engine's session of a Google Ad Manager interstitial, which AdNetworkRouter creates for GAM: on
 * load it builds the ad's GamInterstitialAd (the creative id by the GAM interstitial config), opens the
 * session and hands the WebView that the ad shows in to the WebView check. A force close watches
 * Google's AdActivity.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public final class GamInterstitialAdapter extends AdAdapterBase {

    public final GamInterstitialConfig interstitialConfig;

    public GamInterstitialAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.GAM,
                AdFormat.INTERSTITIAL, Collections.singletonList("com.google.android.gms.ads.AdActivity"), false, null)), false);
        interstitialConfig = (GamInterstitialConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.GAM, AdFormat.INTERSTITIAL);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = interstitialConfig != null ? new GamInterstitialAd(ad, metadata, interstitialConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), AdCreativeType2.INTERSTITIAL_AD_JSON, null);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.GAM_INTERSTITIAL_OBJECT, WebView.class, ad,
                    interstitialConfig.getWvConfig().getActualMd(AdSdk.GAM, AdFormat.INTERSTITIAL), viewCallback::attachView);
        }
    }
}
