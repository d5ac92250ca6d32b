/*
 * The engine's session of an AdMob interstitial, which AdNetworkRouter creates for ADMOB: on load it
 * builds the ad's AdMobInterstitialWrapper (the creative id by the AdMob interstitial config), opens
 * the session and hands the WebView that the ad shows in to the WebView check. A force close watches
 * Google's AdActivity.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public final class AdMobInterstitialAdapter extends AdAdapterBase {

    public final AdMobInterstitialConfig interstitialConfig;

    public AdMobInterstitialAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.ADMOB,
                AdFormat.INTERSTITIAL, Collections.singletonList("com.google.android.gms.ads.AdActivity"), false, null)), false);
        interstitialConfig = (AdMobInterstitialConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.ADMOB, AdFormat.INTERSTITIAL);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = interstitialConfig != null ? new AdMobInterstitialWrapper(ad, metadata, interstitialConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), AdCreativeType2.INTERSTITIAL_AD_JSON, null);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.ADMOB_INTERSTITIAL_OBJECT, WebView.class, ad,
                    interstitialConfig.getWvConfig().getActualMd(AdSdk.ADMOB, AdFormat.INTERSTITIAL), viewCallback::attachView);
        }
    }
}
