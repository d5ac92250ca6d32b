/*
 * Serves one fixed ad object for every format and unit id, ignoring both arguments, while fetchAd
 * loads nothing and returns null.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

public final class StaticAdProvider implements AdDataProvider {

    public final Object adObject;

    public StaticAdProvider(Object adObject) {
        this.adObject = adObject;
    }

    @Override
    public Object getAd(AdFormat format, String unitId) {
        return adObject;
    }

    @Override
    public Void fetchAd(AdFormat format, String unitId) {
        return null;
    }
}
