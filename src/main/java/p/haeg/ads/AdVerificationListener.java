/*
 * The direct-mediation listener of one ad: told whether the ad was verified or not, and of its incidents,
 * each stamped with the SDK's id and name and the time.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdVerificationListener {

    void onAdNotVerified(Object ad, AdFormat adFormat, DirectMediationAdNotVerifyReason reason, Integer sdkId, String sdkName, long timestamp);

    void onAdVerified(Object ad, AdFormat adFormat, Integer sdkId, String sdkName, long timestamp);

    void onAdIncident(Object ad, AdFormat adFormat, String adUnitId, Integer sdkId, String sdkName, String extraId,
                      AdBlockReason[] blockReasons, AdBlockReason[] incidentReasons, long timestamp);

    /** Called when the load that held this listener is released. */
    default void release() {
    }
}
