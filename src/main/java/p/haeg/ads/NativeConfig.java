/*
 * Passes the config JSON to AdUnitConfig with the fixed key "native".
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class NativeConfig extends AdUnitConfig {
    public NativeConfig(final JSONObject configJson) {
        super(configJson, "native");
    }
}
