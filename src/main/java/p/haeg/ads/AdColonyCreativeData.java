/*
 * Reads an AdColony full-screen ad's creative id. The config's "cid" part names the string to look
 * for in the ad object (its key) and how deep to search; the string found is the ad's JSON, whose
 * "raw_ad_creative_id" (top level or under info.device_info, as in the banner's JSON) is the id.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class AdColonyCreativeData implements AdRefHolder<Object> {

    public final AdFormat format;
    public final AdColonyInterstitialConfig config;
    public final AdObjectType type;
    public String creativeId;

    public AdColonyCreativeData(AdFormat format, AdColonyInterstitialConfig config, AdObjectType type) {
        this.format = format;
        this.config = config;
        this.type = type;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        if (adRef.get() == null || creativeId != null) return;
        RefStringConfigAdNetworksDetails cid = config.getCidDetails();
        ReflectionResult<String> found = CreativeFetcher.fetch(type, adRef.get(), cid.getKey(), cid.getActualMd(AdSdk.ADCOLONY, format));
        if (found == null || found.value == null) return;
        try {
            JSONObject json = new JSONObject(found.value);
            JSONObject info = json.optJSONObject("info");
            JSONObject deviceInfo = info != null ? info.optJSONObject("device_info") : null;
            creativeId = json.has("raw_ad_creative_id") || deviceInfo == null ? json.optString("raw_ad_creative_id", null) : deviceInfo.optString("raw_ad_creative_id", null);
        } catch (JSONException e) {
            MibeFenLogger.reportThrowable(e);
        }
    }

    @Nullable
    @Override
    public Object getRef() {
        return creativeId;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }
}
