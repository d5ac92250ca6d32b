/*
 * Applies a regex rewrite to the tag and HTML of each ad request by submitting both as keyed
 * transforms to the inherited enrichment pipeline.
 */
package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Rewrites `file:///...` resource URLs in tag and HTML payloads to the
 * `mobile-sdk-file://` scheme.
 */
internal class HtmlFileUrlRewriter @JvmOverloads constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : EnrichmentPipeline(dispatcher), AdLoadListener {

    override fun onResult(fe: AdRequestData, callback: EnrichmentCallback) {
        submit(
            fe, callback,
            AdPayloadKey.TAG  to { rewriteFileUrls(fe.tag) },
            AdPayloadKey.HTML to { rewriteFileUrls(fe.html) },
        )
    }

    companion object {
        private val FILE_URL_REGEX =
            Regex("""file:///[\w\d./_-]+\.""")

        fun rewriteFileUrls(input: String?): String? {
            if (input == null) return null
            return FILE_URL_REGEX.replace(input) { matchResult ->
                matchResult.value.replace("file:///", "mobile-sdk-file://")
            }
        }
    }
}
