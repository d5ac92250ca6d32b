/*
 * Holds creative data pulled from an ad's JSON markup. bind finds that JSON inside the referenced
 * ad object through ReflectiveJsonFinder, using the search details from the network config for
 * this SDK and format. It then reads pubContent, impressionId and a creative id from the JSON. The
 * getters return null until a bind finds markup, and reset clears all four fields so the next bind
 * searches again.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdDelegate implements AdRefHolder<Object> {
    public JSONObject markup;
    public String impressionId;
    public String creativeId;
    public String pubContent;

    public final AdNetworkConfig2 settings;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final AdObjectType adConfig;

    public AdDelegate(AdNetworkConfig2 adNetworkConfig2, AdSdk adSdk, AdFormat adFormat, AdObjectType adConfig) {
        this.settings = adNetworkConfig2;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.adConfig = adConfig;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        // The search runs only once: after markup has been found, later calls return at once until
        // reset.
        if (markup != null) {
            return;
        }

        markup = ReflectiveJsonFinder.findJson(
                adConfig,
                adRef.get(),
                settings.getJsonConfigDetails().getMe(),
                settings.getJsonConfigDetails().getKeys(),
                settings.getJsonConfigDetails().getActualMd(adSdk, adFormat));

        // When no JSON is found every field stays null, and the next bind call searches again.
        if (markup == null) {
            return;
        }

        // optString returns an empty string rather than null for absent keys, so after a
        // successful bind these fields are non-null.
        pubContent = markup.optString("pubContent");
        parseMetaInfo(markup.optJSONObject("metaInfo"), markup.optString("creativeId"));
        impressionId = markup.optString("impressionId");
    }

    @Override
    public Object getRef() {
        return markup;
    }

    @Nullable
    public String getImpressionId() {
        return impressionId;
    }

    @Nullable
    public String getPubContent() {
        return pubContent;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    public final void parseMetaInfo(@Nullable JSONObject metaInfo, @Nullable String creativeId) {
        // The top-level creativeId is the default; a macro found under metaInfo.omsdkInfo.macros
        // replaces it.
        this.creativeId = creativeId;

        if (metaInfo == null) {
            return;
        }

        JSONObject omsdkInfo = metaInfo.optJSONObject("omsdkInfo");

        if (omsdkInfo == null) {
            return;
        }

        JSONObject macros = omsdkInfo.optJSONObject("macros");

        if (macros == null) {
            return;
        }

        // "#CREATIVE_ID" is preferred, and "$CREATIVE_ID" is tried only if it is empty. If both
        // are empty the top-level id stays. For example, macros {"$CREATIVE_ID":"c1"} with a
        // top-level "c0" give "c1".
        String creativeIdMacro = macros.optString("#CREATIVE_ID");

        if (TextUtils.isEmpty(creativeIdMacro)) {
            creativeIdMacro = macros.optString("$CREATIVE_ID");
            if (TextUtils.isEmpty(creativeIdMacro)) {
                return;
            }
        }
        this.creativeId = creativeIdMacro;
    }

    public void release() {

    }

    public void reset() {
        // Nulling markup is what lets bind search again.
        markup = null;
        impressionId = null;
        creativeId = null;
        pubContent = null;
    }
}
