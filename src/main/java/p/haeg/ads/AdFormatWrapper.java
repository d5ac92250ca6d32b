package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** One format's section of a network's SDK config, with its player configs. */
public class AdFormatWrapper extends PlayerConfigParser {
    public JSONObject formatJson = new JSONObject();

    public AdFormatWrapper(@Nullable JSONObject sdkJson, String format) {
        super(sdkJson, format);
        if (sdkJson != null && sdkJson.optJSONObject(format) != null) {
            formatJson = sdkJson.optJSONObject(format);
        }
    }
}
