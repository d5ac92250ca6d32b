/*
 * The engine's session of an AdMob interstitial, which AdNetworkRouter creates for ADMOB: on load it
 * builds the ad's AdMobInterstitialWrapper (the creative id by the AdMob interstitial config), opens
 * the session, matches the creative JSON that the config's tag path finds against the block lists
 * (VERIFIED or BLOCKED before the app hears of the load) and hands the WebView that the ad shows in
 * to the WebView check. A force close watches Google's AdActivity.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

import org.json.JSONObject;

public final class AdMobInterstitialAdapter extends BaseAdAdapter {

    public final AdMobInterstitialConfig interstitialConfig;

    public AdMobInterstitialAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.ADMOB,
                AdFormat.INTERSTITIAL, Collections.singletonList("com.google.android.gms.ads.AdActivity"), false, null)));
        interstitialConfig = (AdMobInterstitialConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.ADMOB, AdFormat.INTERSTITIAL);
        attachVerifiedAd(params.getAdObject(), params.getMetadata(), null);
    }

    @Override
    public void createVastDelegate(Object ad, AdMetadata metadata) {
        adAdapter = new AdMobInterstitialWrapper(ad, metadata, interstitialConfig);
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object ad, @Nullable String key) {
        return ReflectiveJsonFinder.findJson(AdObjectType.ADMOB_INTERSTITIAL_JSON, ad, interstitialConfig.tagConfig.getMe(),
                interstitialConfig.tagConfig.getKeys(), interstitialConfig.tagConfig.getActualMd(AdSdk.ADMOB, AdFormat.INTERSTITIAL));
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object ad) {
        return null;
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object creative) {
        return (JSONObject) creative;
    }

    @Override
    public void onAdDisplayed(@Nullable Object ad) {
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, ad);
        super.onAdDisplayed(ad);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        ObjectSearch.findViewAsync(AdObjectType.ADMOB_INTERSTITIAL_OBJECT, WebView.class, ad,
                interstitialConfig.getWvConfig().getActualMd(AdSdk.ADMOB, AdFormat.INTERSTITIAL), blockDetector::attachView);
    }
}
