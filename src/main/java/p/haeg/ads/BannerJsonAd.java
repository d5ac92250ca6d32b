/*
 * Reads the "banner" section of a JSON config through AdNetworkConfig2; json may be null.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerJsonAd extends AdNetworkConfig2 {

    public BannerJsonAd(@Nullable
                                JSONObject json) {
        super(json, "banner");
    }


}
