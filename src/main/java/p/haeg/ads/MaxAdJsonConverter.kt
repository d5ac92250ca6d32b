/*
 * Turns an ad object into a JSON record of its fields. It can instead take the listener's response
 * JSON and reshape it so the native payload sits at ortb_response.value.native.
 */
package p.haeg.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd
import org.json.JSONObject

class MaxAdJsonConverter : AdJsonMapper {
    /**
     * Always returns a JSONObject: a null or non-MaxAd argument yields an empty one, and native-ad
     * fields are added only when the ad has a native part.
     */
    override fun toJson(adObject: Any?): JSONObject? {
        val json = JSONObject()
        (adObject as? MaxAd)?.also { ad ->
            ad.nativeAd?.let { nativeAd ->
                nativeAd.icon?.let { icon ->
                    json.put("icon", icon.uri)
                }
                json.put("advertiser", nativeAd.advertiser)
                json.put("body", nativeAd.body)
                json.put("callToActionText", nativeAd.callToAction)
                json.put("mediaContentAspectRatio", nativeAd.mediaContentAspectRatio)
                json.put("title", nativeAd.title)
            }
            json.put("dspName", ad.dspName)
            json.put("dspId", ad.dspId)
            json.put("networkName", ad.networkName)
            json.put("networkPlacement", ad.networkPlacement)
            json.put("placement", ad.placement)
            json.put("revenue", ad.revenue)
            json.put("revenuePrecision", ad.revenuePrecision)
            json.put("adReviewCreativeId", ad.adReviewCreativeId)
            json.put("size", "${ad.size.width}x${ad.size.height}")
        }
        return json
    }

    /**
     * The ad object is ignored; only a JSONObject response on the listener is used, and anything
     * else gives null.
     */
    override fun toJson(adObject: Any?, adLoadListener: AdRefHolder<*>?): JSONObject? {
        val jsonResponse = adLoadListener?.response
        return if (jsonResponse is JSONObject) {
            putNativeResponse(jsonResponse)
        } else {
            null
        }
    }

    /**
     * Mutates and returns the given object. It walks ortb_response, value and native, entering
     * each node that exists. If native is missing, the object reached so far is wrapped, e.g.
     * {ortb_response:{value:{a:1}}} becomes {ortb_response:{value:{native:{a:1}}}}. A missing
     * ortb_response makes getJSONObject throw, which is reported, and the input is returned
     * unchanged.
     */
    fun putNativeResponse(jsonResponse: JSONObject) : JSONObject {
        try {
            val jsonNodes = "ortb_response.value.native".split(".")
            var current = jsonResponse
            jsonNodes.forEachIndexed { index, node ->
                if (current.has(node)) {
                    current = current.getJSONObject(node)
                } else {
                    // Adding nested node
                    if (index == jsonNodes.lastIndex) {
                        val child = JSONObject().put(jsonNodes[2], JSONObject(current.toString()))
                        jsonResponse.getJSONObject(jsonNodes[0]).put(jsonNodes[1], child)
                        return jsonResponse
                    }
                }
            }
        } catch (e: Exception) {
            MibeFenLogger.reportException(e)
        }
        return jsonResponse
    }
}
