package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/** AdColony's "interstitial" section of the SDK config: where the ad's creative id lies ("cid"), its ad object ("obj"), its WebView ("wv") and how long to poll for it ("dpc", as the other networks name it). */
public class AdColonyInterstitialConfig extends AdFormatWrapper {
    public final RefStringConfigAdNetworksDetails cidDetails;
    public final RefGenericConfigAdNetworksDetails adObjectDetails;
    public final RefGenericConfigAdNetworksDetails webViewDetails;
    public final RefDynamicPollerConfigAdNetworksDetails pollerDetails;

    public AdColonyInterstitialConfig(@Nullable JSONObject sdkJson) {
        this(sdkJson, "interstitial");
    }

    /** The rewarded section has the same parts. */
    public AdColonyInterstitialConfig(@Nullable JSONObject sdkJson, String format) {
        super(sdkJson, format);
        JSONObject cid = formatJson.optJSONObject("cid");
        cidDetails = cid == null ? new RefStringConfigAdNetworksDetails() : new Gson().fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
        JSONObject obj = formatJson.optJSONObject("obj");
        adObjectDetails = obj == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
        JSONObject wv = formatJson.optJSONObject("wv");
        webViewDetails = wv == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
        JSONObject poller = formatJson.optJSONObject("dpc");
        pollerDetails = poller == null ? new RefDynamicPollerConfigAdNetworksDetails() : new Gson().fromJson(poller.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidDetails() {
        return cidDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getAdObjectDetails() {
        return adObjectDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewDetails() {
        return webViewDetails;
    }

    @NonNull
    public RefDynamicPollerConfigAdNetworksDetails getPollerDetails() {
        return pollerDetails;
    }
}
