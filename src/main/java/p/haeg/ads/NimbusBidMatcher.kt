/*
 * Decides whether a loaded ad belongs to a Nimbus bid: an ad is made only when the request has a
 * Nimbus response whose auction id equals the id read from the ad's key-value data through the GAM
 * config, and only banners get a provider.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NimbusBidMatcher(private val adSession: AdLoadParams) : AdFactory {

    fun hasNimbusResponse(): Boolean {
        return NimbusResponseHelper.INSTANCE.getNimbusResponseFromRequest(adSession) != null
    }

    /**
     * Returns length characters starting at key; if fewer remain, returns the rest of value.
     */
    private fun substringFrom(
        key: String,
        value: String,
        length: Int
    ): String? {
        val index = value.indexOf(key)
        return if (index >= 0) {
            value.substring(index, minOf(index + length, value.length))
        } else {
            null
        }
    }

    // Reads the ad's key-value string and pulls out the value behind the configured GAM key.
    private fun extractKeyedValue(adListener: AdRefHolder<*>?): String? {
        val adConfig = AdConfigManager.getInstance()
            .getAdNetworkConfig(AdSdk.GAM, adSession.eventsBridge.format) as? AdConfigBase
        // A null listener or ad data that is not a String yields null, so the auction match fails.
        val state = adListener?.data as? String ?: return null
        // Example: key "k=", ml 10 and state "a=1&k=abc123&b=2" give the window "k=abc123&b"; the
        // regex's first match in it, such as "k=abc123", then has the key stripped, leaving
        // "abc123".
        return adConfig?.iabAuctionConfig?.let { stateConfig ->
            val keyAndValue = substringFrom(stateConfig.key ?: "", state, stateConfig.ml ?: 0)
            keyAndValue?.let { sub ->
                Regex(stateConfig.reg ?: "").findAll(sub).toList().firstOrNull()
                    ?.value
                    ?.replace(stateConfig.key ?: "", "")
            }
        }
    }

    private fun matchesAuction(adListener: AdRefHolder<*>?): Boolean {
        try {
            val auctionId = NimbusResponseHelper.INSTANCE.getNimbusResponseFromRequest(adSession)
                ?.bid?.auction_id
            if (auctionId.isNullOrBlank()) {
                MibeFenLogger.reportSevereFlag("Can not extract Auction Id from Nimbus!", true)
                return false
            }
            return auctionId == extractKeyedValue(adListener)
        } catch (e: Exception) {
            MibeFenLogger.reportException(e)
            return false
        }
    }

    override fun createAd(adListener: AdRefHolder<*>?): AdProvider? {
        return if (hasNimbusResponse() && matchesAuction(adListener)) {
            when (adSession.eventsBridge.format) {
                AdFormat.BANNER -> BannerAdProvider()
                else -> null
            }
        } else {
            null
        }
    }
}
