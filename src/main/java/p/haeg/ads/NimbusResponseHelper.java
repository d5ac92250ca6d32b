/*
 * Looks up a Nimbus response for an ad's format and placement key in an AdContainer. It returns
 * null when the metadata, load params or container is missing, when the container holds no
 * NimbusResponse, or when the Nimbus library is absent.
 */
package p.haeg.ads;

import com.adsbynimbus.request.NimbusResponse;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class NimbusResponseHelper {

    public static final NimbusResponseHelper INSTANCE = new NimbusResponseHelper();

    public final NimbusResponse getNimbusResponse(AdContainer adResponseSource, AdMetadata adInfo) {
        NimbusResponse response = null;
        // Null metadata yields null without touching the container.
        if (adInfo != null) {
            response =  NimbusResponseHelper.INSTANCE.findNimbusResponse(
                    adResponseSource, adInfo.getFormat(), adInfo.getPlacementKey()
            );
        }
        return response;
    }

    public final NimbusResponse getNimbusResponseFromRequest(AdLoadParams h) {
        NimbusResponse response = null;
        if (h != null) {
            response = INSTANCE.getNimbusResponse(h.getAdContainer(), h.getMetadata());
        }
        return response;
    }

    public final NimbusResponse findNimbusResponse(AdContainer adResponseSource, AdFormat adFormat, String placementId) {
        // Checks by class name first, so the NimbusResponse type is touched only when the library
        // is present.
        if (ClassUtils.isClassAvailable("com.adsbynimbus.request.NimbusResponse")) {
            Object response = null;
            if (adResponseSource != null) {
                response = adResponseSource.getNimbusObject(adFormat, placementId);
            }
            // instanceof also turns a null or foreign object from the container into a null
            // result.
            if (response instanceof NimbusResponse) {
                return (NimbusResponse) response;
            } else {
                return null;
            }
        } else {
            // A missing library is reported as severe before returning null.
            MibeFenLogger.reportSevereFlag("Can not get getNimbusObject from [" + adResponseSource + "]!", true);
            return null;
        }
    }

}
