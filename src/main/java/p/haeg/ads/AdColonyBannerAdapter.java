/*
 * The engine's session of an AdColony banner, which AdNetworkRouter creates for ADCOLONY: it builds the
 * banner's BannerAdWrapper (the creative read by its AdColonyBannerTracker) over the banner and its
 * container and opens the session; each load has the wrapper read the new creative.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AdColonyBannerAdapter extends AdAdapterBase {

    public AdColonyBannerAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.ADCOLONY,
                AdFormat.BANNER, (String) null, false, null)), true);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new BannerAdWrapper(ad, adLoadParams.getContainer(), metadata);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
        }
    }
}
