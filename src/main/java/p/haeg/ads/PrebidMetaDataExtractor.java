/*
 * Pulls a Prebid response id out of a loaded ad object and passes it to parseBidResponse. Where it
 * looks depends on the mediation SDK: a map entry for MAX and a bundle entry for every other SDK.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

public final class PrebidMetaDataExtractor extends BidResponseParser {

    public PrebidMetaDataExtractor(AdLoadParams adLoadParams) {
        super(adLoadParams);
    }

    @Override
    public void extractMetaData(WeakReference<Object> nativeAdRef) {
        try {
            // Does nothing once the markup type is known, so only ads whose markup type is still
            // UNKNOWN are parsed.
            if (getResponseType() != MarkupType.UNKNOWN) {
                return;
            }
            String metaData = null;
            Object adObject = nativeAdRef.get();
            if (adObject != null) {
                AdSdk sdk = getAdData().getAdMetadata().getSdk();
                switch (sdk) {
                    case MAX: {
                        metaData = getStringFromMap(adObject, "PrebidMaxMediationAdapterExtraResponseId");
                        break;
                    }
                    default: {
                        metaData = getStringFromBundle(adObject, "PrebidBannerAdapterExtraId");
                        break;
                    }
                }
            }

            // A collected ad object or a missing entry leaves metaData null, and nothing is
            // parsed.
            if (metaData != null) {
                parseBidResponse(nativeAdRef, metaData);
            }
        } catch (Exception exception) {
            MibeFenLogger.reportSevereFlag("Problem while extracting meta data from " + PrebidMetaDataExtractor.class.getName(), true);
        }
    }
}
