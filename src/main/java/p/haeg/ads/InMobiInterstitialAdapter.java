/*
 * The engine's session of an InMobi interstitial, which AdNetworkRouter creates for INMOBI: the SDK's
 * interstitial is the same ad type as its rewarded ad, so it builds the same wrapper (InMobiRewardedAd,
 * the creative read by the InMobi interstitial config) and opens the session; on load the wrapper reads
 * the creative and the WebView that the ad shows in goes to the WebView check.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class InMobiInterstitialAdapter extends AdAdapterBase {

    public final InMobiInterstitialConfig interstitialConfig;

    public InMobiInterstitialAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.INMOBI,
                AdFormat.INTERSTITIAL, (String) null, false, null)), false);
        interstitialConfig = (InMobiInterstitialConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.INMOBI, AdFormat.INTERSTITIAL);
        initialize(params.getAdObject(), params.getMetadata(), AdCreativeType2.INTERSTITIAL_AD_JSON, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = interstitialConfig != null ? new InMobiRewardedAd(ad, metadata, interstitialConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.INMOBI_INTERSTITIAL_OBJECT, WebView.class, ad,
                    interstitialConfig.getGenericConfigDetails().getActualMd(AdSdk.INMOBI, AdFormat.INTERSTITIAL), viewCallback::attachView);
        }
    }
}
