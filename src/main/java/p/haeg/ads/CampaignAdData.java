/*
 * Pulls campaign data out of an ad object holding a CampaignEx and keeps it as JSON plus a few
 * strings. setRef locates the CampaignEx once, directly or through a bounded object search, then
 * fills the markup, creative id, request id and JSON. Further setRef calls do nothing until clear
 * resets the fields. getRef hands out the JSON, and getAdType inspects it to tell video apart.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CampaignAdData implements AdRefHolder<Object> {

    public String adHtml;
    public String creativeId;
    public String requestId;
    public CampaignEx campaign;
    public JSONObject campaignJson;
    public final ConfigBase config;
    public final AdObjectType objectType;
    public final AdSdk sdk;
    public final AdFormat format;


    public CampaignAdData(ConfigBase config, AdSdk sdk, AdFormat adFormat, AdObjectType objectType) {
        this.config = config;
        this.sdk = sdk;
        this.format = adFormat;
        this.objectType = objectType;
    }

    @Override
    public void setRef(@NonNull WeakReference objectRef) {
        // Only the first campaign found is kept; clear has to run before another ad can be read.
        if (campaign != null) return;
        // Returns without touching any field when CampaignEx is not on the classpath, so the
        // instanceof check and search below never run without it.
        if (!ClassUtils.isClassAvailable("com.mbridge.msdk.foundation.entity.CampaignEx")) return;
        if (objectRef.get() instanceof CampaignEx) campaign = (CampaignEx) objectRef.get();
        else {
            // Search depth is the configured md for this SDK and format minus 2, but at least 5;
            // e.g. md 10 gives 8, md 6 gives 5.
            campaign = ObjectSearch.findAndCache(objectType, CampaignEx.class, objectRef.get(), Math.max(config.getConfigDetails().getActualMd(sdk, format).intValue() - 2, 5));
            if (campaign == null) return;
        }
        adHtml = campaign.getAdHtml();
        // A creative id of 0 falls back to the campaign's id; any other value is turned to text,
        // e.g. 42 becomes "42".
        this.creativeId = campaign.getCreativeId() == 0 ? campaign.getId() : String.valueOf(campaign.getCreativeId());
        this.requestId = campaign.getRequestId();
        campaignJson = JsonUtils.toJsonObject(campaign, exclusionStrategy);
    }

    /**
     * Drops any field named jumpResult, in any class, from the JSON conversion; no whole class is
     * skipped.
     */
    public final ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().equals("jumpResult");
        }
        @Override public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    @Override
    public Object getRef() {
        return campaignJson;
    }

    @NonNull
    public AdCreativeType getAdType() {
        if (campaignJson == null) return AdCreativeType.UNKNOWN;
        // Only a nativeVideoTracking key marks video; everything else, including no campaign yet,
        // is UNKNOWN.
        if (campaignJson.has("nativeVideoTracking")) return AdCreativeType.VIDEO;
        else return AdCreativeType.UNKNOWN;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    @Nullable
    public String getAdHtml() {
        return adHtml;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    public void release() {

    }

    /**
     * Resetting campaign lets the next setRef read a new ad.
     */
    public void clear() {
        campaign = null;
        campaignJson = null;
        requestId = null;
        creativeId = null;
        adHtml = null;
    }
}
