/*
 * Holds the JSON response that ReflectiveJsonFinder extracts from a Facebook ad object, and reads
 * media type, request ID and creative ID from it. Where to search comes from a config: the
 * Facebook rewarded config for REWARDED, and for any other format the Facebook native adapter
 * config loaded in the constructor. Until setRef has found a response, the getters return UNKNOWN
 * or null.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FacebookNativeAdWrapper implements AdRefHolder {

    public final AdSdk sdk;
    public final AdObjectType keyType;
    public JSONObject response;
    public NativeAdConfig adapter;
    public final AdFormat format;

    public FacebookNativeAdWrapper(AdSdk sdk, AdFormat format, AdObjectType keyType) {
        this.sdk = sdk;
        this.format = format;
        this.keyType = keyType;
        loadAdapter();
    }

    @Override
    public void setRef(@NonNull WeakReference reference) {
        // A cleared or collected reference returns early and leaves the previous response in
        // place.
        if (reference.get() == null) return;

        RefJsonConfigAdNetworksDetails details = getDetails();
        response = ReflectiveJsonFinder.findJson(keyType, reference.get(), details.getMe(), details.getKeys(), details.getActualMd(sdk, format));

    }

    @Nullable
    @Override
    public Object getRef() {
        return response;
    }

    /**
     * Returns VIDEO only when the response has a non-empty video_url; a missing response or field
     * gives UNKNOWN.
     */
    @NonNull
    public AdCreativeType getMediaType() {
        if(response == null) return AdCreativeType.UNKNOWN;
        if(response.optString("video_url", "").isEmpty()) return AdCreativeType.UNKNOWN;
        return AdCreativeType.VIDEO;
    }

    @Nullable
    public String getRequestId() {
        // A response without request_id yields an empty string from optString, not null.
        return response != null ? response.optString("request_id") : null;
    }

    /** Where the JSON lies: the rewarded format has its own part ("data" of Facebook's "rewarded" section). */
    public RefJsonConfigAdNetworksDetails getDetails() {
        if (format == AdFormat.REWARDED) {
            return ((FacebookRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.REWARDED)).getJsonConfigDetails();
        }
        return adapter.getDetails();
    }

    public final void loadAdapter() {
        adapter = (NativeAdConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.FACEBOOK, AdFormat.NATIVE);
    }

    /**
     * Re-reads the native adapter config from AdConfigManager, replacing the one loaded at
     * construction.
     */
    public void reloadAdapter() {
        loadAdapter();
    }

    /**
     * Returns null when there is no response or the response has no ct field.
     */
    public String getCreativeId() {
        return response != null ? response.optString("ct", null) : null;
    }

    public void clear() {
        response = null;
    }
}
