/*
 * Declares how an ad object is looked up by AdFormat and string tag, two ways.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdContainer {


    public Object getAdObject(AdFormat format, String tag);

    public Object getAdObjectOrNull(AdFormat format, String tag);

}
