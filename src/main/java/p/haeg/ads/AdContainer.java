/*
 * Declares how an ad object is looked up by AdFormat and string tag, two ways.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdContainer {


    public Object getAdObject(AdFormat format, String tag);

    public Object getAdObjectOrNull(AdFormat format, String tag);

    // The resolvers look the ad object up under these names.
    default Object lookupAdObject(AdFormat format, String tag) {
        return getAdObject(format, tag);
    }

    default Object getNimbusObject(AdFormat format, String tag) {
        return getAdObjectOrNull(format, tag);
    }

}
