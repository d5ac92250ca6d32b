/*
 * Selects one ad format's section from a config JSON and maps it with Gson to
 * RefConfigMediationDetails, whose md value getMd exposes. A missing section leaves the empty
 * default JSON, which still parses into details.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.mediations.RefConfigMediationDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class MediationConfig2 {

    public RefConfigMediationDetails mediationDetails;
    public final Gson gson = new GsonBuilder().create();
    public JSONObject configJson = new JSONObject();


    public MediationConfig2(@Nullable final JSONObject baseConfig, final @NonNull String adFormat) {
        // has() only shows the key exists; if its value is not an object, optJSONObject yields
        // null and parseConfig falls back to a default instance.
        if (baseConfig != null && baseConfig.has(adFormat)) {
            this.configJson = baseConfig.optJSONObject(adFormat);
        }
        parseConfig();
    }


    public void parseConfig() {
        if (configJson == null) {
            mediationDetails = new RefConfigMediationDetails();
            return;
        }
        mediationDetails = gson.fromJson(configJson.toString(), RefConfigMediationDetails.class);
    }



    @NonNull
    public Integer getMd() {
        return mediationDetails.getMd();
    }
}
