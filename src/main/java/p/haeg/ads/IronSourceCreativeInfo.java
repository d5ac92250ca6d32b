/*
 * Extracts an IRONSOURCE bid's creative id from the loaded ad. It reads a JSON string
 * reflectively, URL-decodes its "adMarkup" field and takes the first bid under seatbid. bidObject
 * and creativeId are cached together, so one successful parse satisfies later fetches until
 * clearBid resets both.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceCreativeInfo implements AdRefHolder<Object> {


    public final AdSdk sdk;
    public final AdFormat format;
    public String creativeId = null;
    public IronSourceAdapter config;
    public JSONObject bidObject;
    public final String placementKey;

    public IronSourceCreativeInfo(IronSourceAdapter config, AdSdk sdk, AdFormat format, String placementKey) {
        this.config = config;
        this.sdk = sdk;
        this.format = format;
        this.placementKey = placementKey;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> ad) {
        // Once a bid has been captured, repeat calls do nothing.
        if (bidObject != null) return;
        try {
            // The configured CID key is a format template, and placementKey is substituted into it
            // to build the reflective accessor path.
            String accessor = String.format(config.getCidDetails().getKey(), placementKey);
            ReflectionResult<String> json = CreativeFetcher.fetch(
                    AdObjectType.IRONSOURCE_INTERSTITIAL_CID,
                    ad.get(),
                    accessor,
                    config.getCidDetails().getActualMd(sdk, format));

            if (json == null) return;
            // A missing "adMarkup" gives an empty string, which decodes to empty and skips
            // parsing. Malformed JSON or a bad encoding ends in the catch below, leaving the
            // previous state untouched.
            String bidResponseDecoded = URLDecoder.decode(new JSONObject(json.getValue()).optString("adMarkup"), "utf-8");
            if (!TextUtils.isEmpty(bidResponseDecoded)) {

                JSONObject rootObject = new JSONObject(bidResponseDecoded);
                if (rootObject.has("seatbid")) {
                    JSONArray seatBidArray = rootObject.optJSONArray("seatbid");
                    JSONObject seatBidObject = seatBidArray != null ? seatBidArray.optJSONObject(0) : rootObject.getJSONObject("seatbid");
                    if (seatBidObject != null && seatBidObject.has("bid")) {
                        JSONArray jsonArray = seatBidObject.getJSONArray("bid");
                        if (jsonArray.length() > 0) {
                            JSONObject creativeData = jsonArray.getJSONObject(0);
                            this.bidObject = creativeData;
                            // "creativeId" is preferred when present, otherwise "crid" is used.
                            // Example: bid[0] holding only "crid":"abc" yields creativeId "abc",
                            // and a bid with neither key yields an empty string.
                            creativeId = bidObject.has("creativeId") ? bidObject.optString("creativeId") : bidObject.optString("crid");
                        }
                    }
                }
            }
        } catch (JSONException | UnsupportedEncodingException ignored) {
        }
    }

    @Override
    public Object getRef() {
        return null;
    }

    public final void loadConfig() {
        this.config = (IronSourceAdapter) AdConfigManager.getInstance().getConfig(AdSdk.IRONSOURCE, format);
    }

    public void refreshConfig() {
        loadConfig();
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * Clearing both fields re-arms fetchCreative, which otherwise returns at its first line.
     */
    public void clearBid() {
        bidObject = null;
        creativeId = null;
    }
}
