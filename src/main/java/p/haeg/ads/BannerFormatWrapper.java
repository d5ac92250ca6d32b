/*
 * Wraps a possibly null ad JSON object, passing the fixed label "banner" to AdFormatWrapper.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerFormatWrapper extends AdFormatWrapper {

    public BannerFormatWrapper(@Nullable JSONObject adObject) {
        super(adObject, "banner");
    }

}
