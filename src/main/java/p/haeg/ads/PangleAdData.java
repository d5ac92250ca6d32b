/*
 * Extracts creative data from a Pangle ad object for the configured ad format. setRef obtains a
 * JSON string from the ad object through CreativeFetcher and parses it into json. It then reads
 * the creative id and video URL from the first entry of the creatives array, using keys from the
 * network config. getCreativeInfo classifies the ad by whether a video URL was found, and
 * clearCreative drops the parsed JSON so that the next setRef extracts again.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PangleAdData implements CreativeListener<Object> {

    public final AdNetworkConfig3 config;

    public final AdSourceInfo source;

    public final AdFormat format;

    /**
     * Holds the parsed payload. It is null until setRef parses successfully, and null again after
     * clearCreative.
     */
    public JSONObject json;

    /**
     * Starts empty. Together with json, a non-blank value makes setRef skip re-extraction.
     */
    public String creativeId = "";

    public String videoUrl;

    public PangleAdData(
            @NonNull final AdNetworkConfig3 config,
            @NonNull final AdSourceInfo source,
            @NonNull final AdFormat format
    ) {
        this.config = config;
        this.source = source;
        this.format = format;
    }

    @Nullable
    @Override
    public JSONObject getRef() {
        return json;
    }

    @Override
    public void setRef(@NonNull final WeakReference<Object> ref) {
        final Object adObject = ref.get();
        if (adObject == null) return;
        // Extraction is skipped only when a creative id and parsed JSON both exist. For example,
        // after clearCreative json is null, so the next call extracts again even though an id is
        // known.
        if (!kotlin.text.StringsKt.isBlank(creativeId) && json != null) return;
        if (adObject == null) {
            return;
        }
        // WebView objects are never searched for creative data.
        if (adObject instanceof WebView) {
            return;
        }

        final ReflectionResult<String> result = CreativeFetcher.findCreativeForType(
                source.getObjectType(),
                adObject,
                config.getDataConfig().getKey(),
                config.getDataConfig().getMd()
        );
        Unit u = null;
        // u marks that a string was obtained at all. Text that is not valid JSON still counts as
        // obtained, is flagged separately, and leaves json at its previous value.
        if (result != null) {
            final String value = result.getValue();
            if (value != null) {
                try {
                    json = new JSONObject(value);
                } catch (JSONException ignore) {
                    MibeFenLogger.reportSevereFlag("Pangle Extracted data is not JSON!", true);
                }
                u = Unit.INSTANCE;
            }
        }
        if (u == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Pangle Data!", true);
        }

        try {
            final AdNetworkConfig3 cfg = config;
            final JSONObject j = json;
            String crid = null;

            // Only the first creative entry is read
            if (j != null) {
                // The lookup path is json[dataKey][0][creativeKey]; that value is itself a JSON
                // string, parsed again, from which the reg key is read. A missing creative key
                // gives an empty string, which fails to parse, lands in the catch and leaves
                // creativeId unchanged.
                final JSONArray creataivesArr = j.optJSONArray(cfg.getDataConfig().getKey());
                if (creataivesArr != null) {
                    final JSONObject c = creataivesArr.optJSONObject(0);
                    if (c != null) {
                        final String crt = c.optString(cfg.getCreativeConfig().getKey());
                        if (crt != null) {
                            final JSONObject cObj = new JSONObject(crt);
                            crid = cObj.optString(cfg.getCreativeConfig().getReg(), "");
                        }
                    }
                }
            }
            creativeId = crid != null ? crid : "";
        } catch (JSONException ignore) {
            MibeFenLogger.reportSevereFlag("Pangle can not extracted Creative Id!", true);
        }

        // The video URL is read even when creative id extraction failed.
        extractVideoUrl();
    }

    @Override
    public void clearCreative() {
        json = null;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public AdCreativeType2 getCreativeInfo() {
        return switch (format) {
            // Only INTERSTITIAL is classified, and every other format gives null. A null videoUrl
            // means JSON, and a found URL means VAST.
            case INTERSTITIAL -> videoUrl == null ? AdCreativeType2.INTERSTITIAL_AD_JSON : AdCreativeType2.INTERSTITIAL_VAST;
            default -> null;
        };
    }

    public final void extractVideoUrl() {
        final String tag = "Pangle";
        final String message = tag + " [" + format + "] can not extract VideoUrl, so considering as Regular Ad!";
        try {
            final AdNetworkConfig3 cfg = config;
            final JSONObject j = json;
            String url = null;

            if (j != null) {
                final JSONArray creatives = j.optJSONArray(cfg.getDataConfig().getKey());
                if (creatives != null) {
                    final JSONObject c = creatives.optJSONObject(0);
                    if (c != null) {
                        final JSONObject o = c.optJSONObject(cfg.getVideoConfig().getKey());
                        if (o != null) {
                            // The null fallback makes a missing URL key leave videoUrl null rather
                            // than empty.
                            url = o.optString(cfg.getVideoConfig().getReg(), null);
                        }
                    }
                }
            }
            // Overwritten on every call, so a later extraction without a URL clears an earlier
            // one.
            videoUrl = url;
            if (videoUrl == null) {
                MibeFenLogger.reportWarningFlag(message, true);
            }
        } catch (Exception e) {
            MibeFenLogger.reportSevereFlag(message, true);
            MibeFenLogger.reportException(e);
        }

    }

}
