/*
 * Gives the ad object of a format and ad unit (StaticAdProvider: one ad it was made with). An
 * interface: the Prebid banner loader's `new AdDataProvider(ad)` is StaticAdProvider's constructor.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdDataProvider {

    Object getAd(AdFormat format, String unitId);

    Void fetchAd(AdFormat format, String unitId);
}
