/*
 * Makes the engine's session for one load of a network's ad, choosing among the network's variants
 * (VAST, JSON, MRAID) by what the ad holds. AdNetworkRouter and the direct-mediation ads call it.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

public interface AdapterFactory {
    AdSession3 createAdapter(@NonNull AdLoadParams params);
}
