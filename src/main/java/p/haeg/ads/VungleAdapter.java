/*
 * The creative of a Vungle interstitial or rewarded ad. setRef finds the SDK's Advertisement of the
 * placement in the ad object (as deep as the format config's "adv" section says) and keeps it until release; the creative id, the kind of
 * ad (a JSON-described local ad or an MRAID one) and the ad's data are read from it.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.model.Advertisement;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class VungleAdapter implements AdRefHolder<Object> {

    public final RefGenericConfigAdNetworksDetails advertisementConfig;
    public final AdSdk sdk;
    public final AdFormat adFormat;
    public final AdObjectType objectType;
    public final String placementId;
    public Advertisement advertisement;

    public VungleAdapter(AdFormatWrapper config, AdSdk sdk, AdFormat adFormat, AdObjectType objectType, String placementId) {
        JSONObject section = config.formatJson.optJSONObject("adv");
        this.advertisementConfig = section == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
        this.sdk = sdk;
        this.adFormat = adFormat;
        this.objectType = objectType;
        this.placementId = placementId;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        if (advertisement != null || !ClassUtils.isClassAvailable("com.vungle.warren.model.Advertisement") || adRef.get() == null) {
            return;
        }
        for (Advertisement ad : ObjectSearch.collectAll(Advertisement.class, adRef.get(), advertisementConfig.getActualMd(sdk, adFormat))) {
            if (ad.getPlacementId() != null && ad.getPlacementId().equals(placementId)) {
                advertisement = ad;
                return;
            }
        }
    }

    @Nullable
    @Override
    public Object getRef() {
        return advertisement;
    }

    @Nullable
    public String getCreativeId(@Nullable Object ad) {
        return advertisement != null ? advertisement.getCreativeId() : null;
    }

    public boolean isJsonAd() {
        return advertisement != null && advertisement.getAdType() == Advertisement.TYPE_VUNGLE_LOCAL;
    }

    @NonNull
    public AdCreativeType getMediaType() {
        if (advertisement == null) {
            return AdCreativeType.UNKNOWN;
        }
        return isJsonAd() ? AdCreativeType.VIDEO : AdCreativeType.MRAID;
    }

    /** The advertisement as JSON, which the engine scans for the ad's URLs. */
    @Nullable
    public JSONObject getAdData() {
        if (advertisement == null) {
            return null;
        }
        try {
            return new JSONObject(new Gson().toJson(advertisement));
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
            return null;
        }
    }

    @Nullable
    public String getAdMarkup(@Nullable Object ad) {
        JSONObject data = getAdData();
        return data != null ? data.toString() : null;
    }

    public void release() {
        advertisement = null;
    }

    public void clear() {
        release();
    }
}
