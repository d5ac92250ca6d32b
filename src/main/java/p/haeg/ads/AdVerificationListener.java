/*
 * The direct-mediation listener of one ad: told whether the ad was verified or not, and of its incidents,
 * each stamped with the SDK's id and name and the time.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdVerificationListener {

    void onAdNotVerified(Object ad, AdFormat adFormat, DirectMediationAdNotVerifyReason reason, Integer sdkId, String sdkName, long timestamp);

    void onAdVerified(Object ad, AdFormat adFormat, Integer sdkId, String sdkName, long timestamp);

    void onAdIncident(Object ad, AdFormat adFormat, String adUnitId, Integer sdkId, String sdkName, String extraId,
                      AdBlockReason[] blockReasons, AdBlockReason[] incidentReasons, long timestamp);

    /** Told when the verification of an enabled network's ad starts. */
    default void onVerificationStarted(Object ad, AdFormat adFormat, Integer sdkId, String sdkName) {
    }

    /** Stops this listener's pending verification. */
    default void cancel() {
    }

    /** Keeps the publisher's quality listener of the ad. */
    default void setQualityListener(Object ad, AdQualityListener qualityListener) {
    }

    /** Called when the load that held this listener is released. */
    default void release() {
    }
}
