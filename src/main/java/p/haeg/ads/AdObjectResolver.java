/*
 * Resolves the ad object for a load by asking its AdContainer to look it up by the metadata's
 * format and placement key.
 */
package p.haeg.ads;

public final class AdObjectResolver {

    public static final AdObjectResolver INSTANCE = new AdObjectResolver();

    public final Object resolveObject(AdLoadParams loadParams) {
        if (loadParams != null) {
            return INSTANCE.resolveObject(loadParams.getAdContainer(), loadParams.getAdMetadata());
        }
        return null;
    }

    public final Object resolveObject(AdContainer adapterConfig, AdMetadata adData) {
        // Any missing input yields null instead of a lookup.
        if (adapterConfig == null || adData == null) {
            return null;
        }

        return adapterConfig.lookupAdObject(adData.getFormat(), adData.getPlacementKey());
    }
}
