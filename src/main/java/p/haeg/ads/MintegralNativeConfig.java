package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "native" section of the SDK config. */
public class MintegralNativeConfig extends AdFormatWrapper {
    public MintegralNativeConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "native");
    }
}
