/*
 * Copies mediation results from Google Mobile Ads responses into AdMetadata. One method finds the
 * serving adapter among the adapter responses and copies its credentials bundle. The other reads a
 * JSON label found by reflection on the ad result and records the winning bidder's network id as
 * the metadata markup. Both leave the metadata untouched when nothing matches.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMobResponseUtils {

    /**
     * Passes the credentials of the adapter that served the ad to the AdMetadata object.
     *
     * @param responseInfo responseInfo object from result.getResponseInfo()
     * @param adapter      AdMetadata metadata
     */
    public static void applyMediationCredentials(@Nullable ResponseInfo responseInfo, @NonNull AdMetadata adapter) {
        if (responseInfo != null && responseInfo.getAdapterResponses() != null) {
            String topClassName = responseInfo.getMediationAdapterClassName();
            for (AdapterResponseInfo adapterResponseInfo : responseInfo.getAdapterResponses()) {
                // The first adapter response whose class name equals the response's mediation
                // adapter class name wins, and later duplicates are not visited.
                if (adapterResponseInfo.getAdapterClassName().equals(topClassName)) {
                    adapter.setBundle(adapterResponseInfo.getCredentials());
                    break;
                }
            }

        }
    }

    public static void applyBiddingWinner(@NonNull Object result, @NonNull AdMetadata adapter, @NonNull String adapterKey) {
        // Runs only for adapter keys containing "admobadapter" in any letter case, since the key
        // is lowercased before the check.
        if (result != null && adapterKey.toLowerCase().contains("admobadapter")) {
            try {
                // Reflection looks up the "external_label" value on the result object. A null
                // result or a null value ends the method with no change.
                ReflectionResult<String> reflectionResult = CreativeFetcher.findCreative(result, "external_label", Integer.valueOf(5));

                if (reflectionResult == null || reflectionResult.getValue() == null) {
                    return;
                }

                JSONObject object = new JSONObject(reflectionResult.getValue());
                String KEY_BIDDING_DATA = "bidding_data";
                if (!object.has(KEY_BIDDING_DATA)) {
                    return;
                }
                JSONArray biddingData = object.getJSONArray(KEY_BIDDING_DATA);
                // Example: bidding_data
                // [{"external_label":"lost"},{"external_label":"WON","buyer_network_id":"7"}]
                // stores "7". A won entry without buyer_network_id stores an empty string.
                for (int i = 0; i < biddingData.length(); i++) {
                    JSONObject bidObject = biddingData.getJSONObject(i);
                    String externalLbl = bidObject.optString("external_label", "");
                    if (externalLbl.equalsIgnoreCase("won")) {
                        String winnerNetworkId = bidObject.optString("buyer_network_id");
                        adapter.setMarkup(winnerNetworkId);
                        break;
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is printed and swallowed, leaving the metadata as it was.
                e.printStackTrace();
            }
        }
    }
}
