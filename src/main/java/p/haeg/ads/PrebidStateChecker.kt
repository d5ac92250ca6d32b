/*
 * Reads the state of a Prebid ad unit for the GAM-mediated paths: whether Prebid itself renders
 * the loaded ad (its bid response holds the winning bid) or GAM does, and which GAM ad unit an
 * event handler of Prebid's GAM module serves.
 */
package p.haeg.ads

import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.RewardedAdUnit

object PrebidStateChecker {

    fun isRenderedByPrebid(unit: InterstitialAdUnit): Boolean = unit.bidResponse?.winningBid != null

    fun isReadyToDisplayPrebid(unit: RewardedAdUnit): Boolean = unit.bidResponse?.winningBid != null

    /** The GAM ad unit id that the handler keeps in its gamAdUnitId field; null when it has none. */
    fun getGamAdUnitId(eventHandler: Any): String? {
        val field = ReflectionUtils.findField(eventHandler.javaClass, "gamAdUnitId") ?: return null
        return ReflectionUtils.getFieldValue(eventHandler, field) as? String
    }
}
