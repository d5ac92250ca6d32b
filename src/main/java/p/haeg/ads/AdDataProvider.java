/*
 * Gives the ad object of a format and ad unit (StaticAdProvider: one ad it was made with). An
 * interface: the Prebid banner loader's `new AdDataProvider(ad)` is StaticAdProvider's constructor.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdDataProvider extends AdContainer {

    Object getAd(AdFormat format, String unitId);

    Void fetchAd(AdFormat format, String unitId);

    // The same lookups under AdContainer's names (the Prebid wrappers take the provider as their container).
    @Override
    default Object getAdObject(AdFormat format, String tag) {
        return getAd(format, tag);
    }

    @Override
    default Object getAdObjectOrNull(AdFormat format, String tag) {
        return fetchAd(format, tag);
    }
}
