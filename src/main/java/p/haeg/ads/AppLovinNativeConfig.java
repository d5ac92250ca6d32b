/*
 * Request config bound to the "native" section of the given config JSON.
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class AppLovinNativeConfig extends AdRequestConfig {

    public AppLovinNativeConfig(JSONObject configSectionJson) {
        super(configSectionJson, "native");
        parseConfig();
    }

}
