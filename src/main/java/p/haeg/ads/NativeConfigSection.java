/*
 * Wraps the given JSON as ConfigBase's section named "native".
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeConfigSection extends ConfigBase {
    public NativeConfigSection(@Nullable JSONObject config) {
        super("native", config);
    }

}
