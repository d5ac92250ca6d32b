/*
 * The engine's session of a Unity interstitial. UnityInterstitialAd wraps the ad, and its holder
 * finds the creative id in the ad's URLs; the WebView check of AdAdapterBase gives the ad's state.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class UnityInterstitialAdapter extends AdAdapterBase {

    public UnityInterstitialAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getCallbacks(), params.getScope(), AdSdk.UNITY, AdFormat.INTERSTITIAL, (String) null, false, null)), false);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new UnityInterstitialAd(ad, metadata);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
    }
}
