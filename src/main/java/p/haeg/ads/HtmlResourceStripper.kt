/*
 * Ad enrichment step that, for each result, submits a rewritten copy of the request content under
 * AdPayloadKey.CONTENT to the pipeline, on Dispatchers.Default unless another dispatcher is given.
 */
package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class HtmlResourceStripper(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : EnrichmentPipeline(dispatcher), AdLoadListener {

    override fun onResult(request: AdRequestData, callback: EnrichmentCallback) {
        // The rewrite is passed as a lambda and runs when the pipeline invokes it. It edits the
        // JSON in place. Because the pattern is non-greedy and lacks DOTALL, two elements on one
        // line are removed separately, but an element that spans lines stays.
        submit(request, callback, AdPayloadKey.CONTENT to { rewriteVastContent(request.content) })
    }

    // Removes every <HTMLResource> element from the VAST content
    private fun rewriteVastContent(json: JSONObject?): JSONObject? =
        json?.put(
            "ge_vast_content",
            json.optString("ge_vast_content", "")
                .replace(Regex("<HTMLResource>.*?</HTMLResource>")) { matchResult ->
                    matchResult.value.replace(matchResult.value, "")
                })
}
