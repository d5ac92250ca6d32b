package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/** Chartboost's "banner" section of the SDK config: where the banner's ad object lies ("obj"), its creative data ("cid") and its WebView ("wv"). */
public class ChartboostBannerConfig extends AdFormatWrapper implements ChartboostAdConfig {
    public final RefGenericConfigAdNetworksDetails adConfig;
    public final RefStringConfigAdNetworksDetails details;
    public final RefGenericConfigAdNetworksDetails webViewConfig;

    public ChartboostBannerConfig(@Nullable JSONObject sdkJson) {
        this(sdkJson, "banner");
    }

    /** The full-screen formats' sections have the same parts. */
    public ChartboostBannerConfig(@Nullable JSONObject sdkJson, String format) {
        super(sdkJson, format);
        Gson gson = new Gson();
        JSONObject obj = formatJson.optJSONObject("obj");
        JSONObject cid = formatJson.optJSONObject("cid");
        JSONObject wv = formatJson.optJSONObject("wv");
        adConfig = obj == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
        details = cid == null ? new RefStringConfigAdNetworksDetails() : gson.fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
        webViewConfig = wv == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getAdConfig() {
        return adConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getDetails() {
        return details;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }
}
