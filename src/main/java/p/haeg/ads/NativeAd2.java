/*
 * Binds the given JSON, which may be null, to AdNetworkConfig2 under the fixed key "native".
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeAd2 extends AdNetworkConfig2 {
    public NativeAd2(@Nullable JSONObject data) {
        super(data, "native");
    }
}
