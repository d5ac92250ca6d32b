/*
 * The ad wrapper of a Vungle rewarded ad: the interstitial's wrapper over a VungleAdapter that finds
 * the Advertisement of the ad's placement as the config's "rewarded" section says, reported in the
 * rewarded format.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

public class VungleAdapterData extends VungleInterstitialWrapper {

    public VungleAdapterData(Object ad, AdMetadata metadata, RewardedSecondaryConfig config) {
        // No search path of the rewarded Advertisement is cached, so no object type is given.
        super(ad, metadata, new VungleAdapter(config, metadata.getSdk(), AdFormat.REWARDED, null, metadata.getPlacementKey()));
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_AD_JSON;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adConfig.getDimensions(AdFormat.REWARDED);
    }
}
