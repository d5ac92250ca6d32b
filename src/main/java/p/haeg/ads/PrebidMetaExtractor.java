/*
 * Reads a cache id from a mediated ad instance and hands it to the inherited parseBidResponse. It
 * acts only while the response type is still UNKNOWN. It uses a map lookup for the MAX sdk and a
 * bundle lookup for any other sdk. Any exception is reported as a severe flag rather than thrown.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

public final class PrebidMetaExtractor extends BidResponseParser {

    public PrebidMetaExtractor(AdLoadParams loadParams) {
        super(loadParams);
    }

    @Override
    public void extractMetaData(WeakReference<Object> weakInstance) {
        try {
            // Once a markup type is known, the method returns early and leaves the earlier result
            // in place.
            if (getResponseType() != MarkupType.UNKNOWN) return;
            String prebidCacheId = null;
            Object object = weakInstance.get();
            if (object != null) {
                AdSdk sdk = getAdData().getAdMetadata().getSdk();
                switch (sdk) {
                    case MAX: {
                        prebidCacheId = getStringFromMap(object, "PrebidMaxMediationAdapterExtraResponseId");
                        break;
                    }
                    default: {
                        prebidCacheId = getStringFromBundle(object, "PrebidInterstitialAdapterExtraId");
                        break;
                    }
                }
            }
            // A collected instance or a missing key leaves the id null, and nothing is parsed.
            if (prebidCacheId != null) parseBidResponse(weakInstance, prebidCacheId);
        } catch (Exception e) {
            MibeFenLogger.reportSevereFlag("Problem while extracting meta data from " + PrebidMetaExtractor.class.getName(), true);
        }
    }
}
