/*
 * The wrapper of an AdMob rewarded ad: AdMob and GAM ads come from the same Google Mobile Ads SDK, so it
 * finds the creative id as the GAM rewarded wrapper does (by the config it is given), and reports AdMob.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AdMobRewardedWrapper extends GamRewardedAd {

    public AdMobRewardedWrapper(Object ad, AdMetadata adRequest, AdConfigBase config, AdObjectType adObjectType) {
        super(ad, adRequest, config, AdFormat.REWARDED, adObjectType);
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.ADMOB;
    }
}
