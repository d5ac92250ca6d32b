/*
 * The engine's session of a Facebook banner, which AdNetworkRouter creates for FACEBOOK (it names it
 * FacebookBannerAdapter, the name its wrapper already has): it builds the banner's FacebookBannerAdapter
 * wrapper (the creative read by the Facebook banner config) over the banner view and opens the session;
 * each load has the wrapper read the new creative.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class FacebookBannerSession extends AdAdapterBase {

    public FacebookBannerSession(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.FACEBOOK,
                AdFormat.BANNER, (String) null, false, null)), true);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new FacebookBannerAdapter(ad, metadata);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
    }
}
