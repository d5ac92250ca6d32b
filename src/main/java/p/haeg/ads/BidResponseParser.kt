/*
 * Fills in the creative id and markup from a Prebid bid response when the ad does not yet know
 * them. parseBidResponse fetches the response text through fetchUrl and parses it as JSON.
 * parseSeatBids walks the seatbid entries, and findBid picks the first bid whose impid equals the
 * impression id, passing its crid and adm to setCreativeId and parseCreative.
 */
package p.haeg.ads

import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BidResponseParser(params: AdLoadParams) : PrebidAdBase(params) {
    @Throws(JSONException::class)
    fun parseBidResponse(webViewRef: WeakReference<Any>, impressionId: String) {
        // Does nothing at all when the Prebid rendering class is not on the classpath.
        if (ClassUtils.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) {
            // Parses only if the markup type is still UNKNOWN or the creative id is blank, so
            // values that are already set are not re-read.
            if (getResponseType() == MarkupType.UNKNOWN || getCreativeId().isBlank()) {
                fetchUrl(webViewRef)?.let {
                    // The JSONObject constructor throws JSONException on malformed text, as
                    // @Throws declares.
                    parseSeatBids(JSONObject(it), impressionId)
                }
            }
        }
    }

    fun parseSeatBids(json: JSONObject, impressionId: String) {
        val seatBid = json.optJSONArray("seatbid") ?: return
        val seatBidLength = seatBid.length()

        for (i in 0 until seatBidLength) {
            val bidArray = seatBid.optJSONObject(i).optJSONArray("bid") ?: continue

            val matchingBid = findBid(bidArray, impressionId)
            // Stops at the first seat that has a matching bid; for seats [A without a match, B
            // with a match], B's bid is used and later seats are skipped.
            if (matchingBid != null) return
        }
    }

    fun findBid(bidArray: JSONArray, impressionId: String): JSONObject? {
        val bidArrayLength = bidArray.length()

        for (i in 0 until bidArrayLength) {
            val bid = bidArray.optJSONObject(i)
            // Entries that are not JSON objects are skipped.
            if (bid != null && impressionId == bid.optString("impid")) {
                setCreativeId(bid.optString("crid"))
                parseCreative(bid.optString("adm"))
                return bid
            }
        }
        return null
    }
}
