package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

/** A network format's "prebid" section of the SDK config, for ads that Prebid renders (Gson model). */
public class PrebidConfig {
    /** How deep the search for Prebid's network task (the bid response) goes. */
    private RefGenericConfigAdNetworksDetails prebidStringDetails;
    /** How deep the search for the bid's cache id goes. */
    private RefGenericConfigAdNetworksDetails prebidUuidDetails;

    /** How deep the search for the bid's targeting map (hb_cache_id) goes. */
    private RefGenericConfigAdNetworksDetails cacheIdDetails;

    public RefGenericConfigAdNetworksDetails getCacheIdDetails() {
        return cacheIdDetails;
    }

    public RefGenericConfigAdNetworksDetails getPrebidStringDetails() {
        return prebidStringDetails;
    }

    public RefGenericConfigAdNetworksDetails getPrebidUuidDetails() {
        return prebidUuidDetails;
    }
}
