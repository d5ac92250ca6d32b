/*
 * Request config bound to the "native" section of the given config JSON.
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class NativeAdConfig2 extends AdRequestConfig {

    public NativeAdConfig2(JSONObject configSectionJson) {
        super(configSectionJson, "native");
        parseConfig();
    }

}
