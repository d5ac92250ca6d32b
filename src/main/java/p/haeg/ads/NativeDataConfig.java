/*
 * Native ad unit config that hands its JSON and the "native" key to AdUnitConfig.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeDataConfig extends AdUnitConfig {

    public NativeDataConfig(@Nullable JSONObject json) {
        super(json, "native");
    }

}
