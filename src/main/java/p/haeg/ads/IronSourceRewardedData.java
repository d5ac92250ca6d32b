/*
 * Holds IronSource rewarded bid data for one ad unit. setRef fetches the creative response through
 * the rewarded config's key template and parses it into bidJson. The URL-encoded adMarkup is
 * replaced by its parsed JSON, and the first bid supplies the creative id and whether any video
 * source is present. clear resets these fields so the next setRef parses again.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceRewardedData implements AdRefHolder {

    public String creativeId = null;
    public IronSourceRewardedConfig rewardedAd;

    public JSONObject bidJson;

    public final AdSdk sdk;
    public final AdFormat format;
    public final String adUnitId;
    public boolean hasVideo = false;

    public IronSourceRewardedData(IronSourceRewardedConfig rewardedInterstitialAd, AdSdk sdk, AdFormat format, String adUnitId) {
        this.rewardedAd = rewardedInterstitialAd;
        this.sdk = sdk;
        this.format = format;
        this.adUnitId = adUnitId;
    }


    @Override
    public void setRef(@NonNull WeakReference activityWeakReference) {
        if (bidJson != null) return;
        String placementId = String.format(rewardedAd.getDetails().getKey(), adUnitId);
        ReflectionResult<String> response = CreativeFetcher.findCreativeForType(AdObjectType.IRONSOURCE_REWARDED_CID, activityWeakReference.get(), placementId, rewardedAd.getDetails().getActualMd(sdk, format));
        if (response != null) {
            try {
                bidJson = new JSONObject(response.getValue());
                String adMarkupTxt = URLDecoder.decode(bidJson.optString("adMarkup", ""), "utf-8");
                bidJson.put("adMarkup", new JSONObject(adMarkupTxt));
                if (bidJson.getJSONObject("adMarkup").has("seatbid") && bidJson.getJSONObject("adMarkup").getJSONObject("seatbid").has("bid")) {
                    JSONArray bidArray = bidJson.getJSONObject("adMarkup").getJSONObject("seatbid").getJSONArray("bid");
                    if (bidArray.length() > 0) {
                        JSONObject bidObj = bidArray.getJSONObject(0);
                        // Reads "creativeId" when present, otherwise "crid"; optString yields an
                        // empty string if neither key exists.
                        creativeId = bidObj.optString(bidObj.has("creativeId") ? "creativeId" : "crid");
                        parseVideoSource(bidObj);
                    }
                }

            } catch (JSONException | UnsupportedEncodingException e) {
                MibeFenLogger.reportException(e);
            }
        }
    }

    @Override
    public Object getRef() {
        return bidJson;
    }

    @NonNull
    public AdCreativeType getCreativeType() {
        return hasVideo ? AdCreativeType.VIDEO : AdCreativeType.UNKNOWN;
    }

    /**
     * The cast requires the config stored for IronSource rewarded to be an
     * IronSourceRewardedConfig. Reloading swaps the config without clearing parsed bid data.
     */
    public final void fetchRewardedAd() {
        rewardedAd = (IronSourceRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.REWARDED);
    }

    public void reload() {
        fetchRewardedAd();
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * Any non-string value, or any non-empty string, under ext.videoData.videoSource sets
     * hasVideo. A missing step in that path throws, and the exception is reported. Nothing here
     * sets hasVideo back to false.
     */
    public final void parseVideoSource(JSONObject bidData) {
        try {
            JSONObject videoData = bidData.getJSONObject("ext").getJSONObject("videoData").getJSONObject("videoSource");
            Iterator<String> keys = videoData.keys();
            while (keys.hasNext()) {
                String nextKey = keys.next();
                Object videoSource = videoData.get(nextKey);
                if (videoSource instanceof String) {
                    if (!((String) videoSource).isEmpty()) {
                        hasVideo = true;
                    }
                } else {
                    hasVideo = true;
                }
            }
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
    }

    /**
     * Resetting bidJson to null re-arms setRef for a fresh fetch.
     */
    public void clear() {
        bidJson = null;
        creativeId = null;
        hasVideo = false;
    }

}
