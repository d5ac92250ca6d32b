/*
 * Extracts a UUID from an ad or bid response through the inherited Prebid parser, using the key
 * supplied at construction.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class AdObserver extends PrebidBidParser {

    public final String uuidKey;

    public AdObserver(AdLoadParams AdLoadParams, String uuidKey) {
        super(AdLoadParams);
        this.uuidKey = uuidKey;
    }

    @Override
    public void extractMetaData(WeakReference<Object> adOrBidResponse) {
        // Any exception is logged as severe and swallowed, so callers never see extraction
        // failures.
        try {
            handleNetworkResponse(adOrBidResponse, uuidKey);
        } catch (Exception e) {
            MibeFenLogger.reportSevereFlag("Problem while extracting meta data from PrebidGamUUIDMetaDataExtractor", true);
        }
    }
}
