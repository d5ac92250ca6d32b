/*
 * Groups the mediation SDK, ad object and listeners for one mediated ad; bidData and adFormat
 * start null, are set after construction, and are left out of equals and hashCode.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener

internal data class MediationParams(
    val mediation: AdSdk,
    val internalEventsBridge: AdEventNotifier,
    var adObject: Any,
    val inAppBidding: AdContainer?,
    val adListener: Any?,
    val publisherEvents: AHListener?,
    val mediationUnitId: String?,
) {
    var bidData: AdNetworkType? = null
    var adFormat: AdFormat? = null
}
