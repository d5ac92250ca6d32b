/*
 * Fills in a Prebid ad's creative id and markup from the raw bid response when they are not yet
 * known. handleNetworkResponse fetches the response text through fetchUrl. scanSeatBids then walks
 * the bid array of each seatbid, and findMatchingBid picks a bid by its ext.prebid.targeting
 * fields. finalizeBid stores the chosen bid's crid and parses its adm. The search stops at the
 * first match.
 */
package p.haeg.ads

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal abstract class PrebidBidParser(
    adLoadParams: AdLoadParams
) : PrebidAdBase(adLoadParams) {

    @Throws(JSONException::class)
    protected fun handleNetworkResponse(
        works: WeakReference<Any>,
        bidId: String
    ) {
        if (ClassUtils.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) {
            // The fetch happens only when the markup type is UNKNOWN or the creative id is blank,
            // so ads whose fields are already set skip it.
            if (getResponseType() == MarkupType.UNKNOWN || getCreativeId().isBlank()) {
                val responseText = fetchUrl(works)
                responseText?.let {
                    // The JSONObject constructor throws JSONException on malformed text, which is
                    // why the method declares @Throws.
                    scanSeatBids(JSONObject(it), bidId)
                }
            }
        }
    }

    private fun hasValidBidFields(bidObj: JSONObject?): Boolean {
        return try {
            val hbPb = bidObj?.optString("hb_pb")
            val hbBidder = bidObj?.optString("hb_bidder")
            val hbCacheId = bidObj?.optString("hb_cache_id")

            !hbPb.isNullOrBlank() &&
                    !hbBidder.isNullOrBlank() &&
                    !hbCacheId.isNullOrBlank()
        } catch (e: Exception) {
            MibeFenLogger.reportException(e)
            false
        }
    }

    private fun scanSeatBids(mainObject: JSONObject, bidId: String) {
        val seatBids = mainObject.optJSONArray("seatbid") ?: return

        for (i in 0 until seatBids.length()) {
            val bidArray = seatBids.optJSONObject(i).optJSONArray("bid") ?: continue

            val match = findMatchingBid(bidArray, bidId)
            // The match itself is not used, because finalizeBid has already recorded it. Returning
            // here just ends the scan over the remaining seatbids.
            if (match != null) return
        }
    }

    private fun findMatchingBid(bidArray: JSONArray, bidId: String): JSONObject? {
        for (i in 0 until bidArray.length()) {
            val item = bidArray.optJSONObject(i) ?: continue

            val prebid = item.optJSONObject("ext")
                ?.optJSONObject("prebid")

            val hbTargeting = prebid
                ?.optJSONObject("targeting")

            // With a blank bidId, the first bid whose targeting has non-blank hb_pb, hb_bidder and
            // hb_cache_id wins. Otherwise bidId must equal hb_cache_id or hb_uuid; for example,
            // "abc" matches targeting {hb_uuid:"abc"}.
            if (bidId.isBlank() && hasValidBidFields(hbTargeting))
                return finalizeBid(item)

            val hbCacheId = hbTargeting?.optString("hb_cache_id")
            val hbUuid = hbTargeting?.optString("hb_uuid")

            if (bidId.isNotBlank() && (bidId == hbCacheId || bidId == hbUuid))
                return finalizeBid(item)
        }
        return null
    }

    private fun finalizeBid(bid: JSONObject): JSONObject {
        // optString returns an empty string for a missing crid or adm, so setCreativeId and
        // parseCreative receive empty text rather than null.
        setCreativeId(bid.optString("crid"))
        parseCreative(bid.optString("adm"))
        return bid
    }
}
