/*
 * Reads the Prebid "hb_cache_id" value from the bid manager once, when the object is built. Later,
 * extractMetaData passes it to handleNetworkResponse. Failures in either step are reported rather
 * than thrown.
 */
package p.haeg.ads;

import android.util.ArrayMap;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import java.lang.ref.WeakReference;

public final class PrebidCacheIdExtractor extends PrebidBidParser {

    public String cacheId;
    public final AdObjectType adType;

    public PrebidCacheIdExtractor(AdLoadParams params, AdObjectType adType) {
        super(params);
        this.adType = adType;
        try {
            loadCacheId();
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
    }

    @Override
    public void extractMetaData(WeakReference<Object> extras) {
        try {
            // A missing cache id is passed on as an empty string.
            String cacheId = this.cacheId != null ? this.cacheId : "";
            handleNetworkResponse(extras, cacheId);
        } catch (Exception e) {
            MibeFenLogger.reportSevereFlag("Problem while extracting meta data from " + PrebidCacheIdExtractor.class.getName(), true);
        }
    }

    public final void loadCacheId() {
        Object data = null;
        Object bidManager = getAdData().getAd();

        if (bidManager != null) {
            AdObjectType adType = this.adType;
            PrebidConfig config = getConfig();
            RefGenericConfigAdNetworksDetails extractorConfig = config != null ? config.getCacheIdDetails() : null;
            // With no config or no cache-id details, a null depth is passed to the search.
            ReflectionResult<String> dataResult = CreativeFetcher.findCreativeForType(adType, bidManager, "hb_cache_id", extractorConfig != null ? extractorConfig.getMd() : null);

            if (dataResult != null) {
                data = dataResult.getParent();
            }
        }

        // The id counts only when the holder of the key is an ArrayMap whose "hb_cache_id" value
        // is a String; in every other case cacheId stays null.
        ArrayMap<?, ?> map = data instanceof ArrayMap ? (ArrayMap<?, ?>) data : null;
        Object cacheId = map != null ? map.get("hb_cache_id") : null;
        this.cacheId = cacheId instanceof String ? (String) cacheId : null;
    }

}
