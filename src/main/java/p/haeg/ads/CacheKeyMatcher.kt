/*
 * Finds Prebid's cache id in the text that a GAM ad carries: the first match of the configured
 * patterns, or the value of one query parameter of a cache URL.
 */
package p.haeg.ads

import android.net.Uri
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

object CacheKeyMatcher {

    fun findMatch(patterns: List<RefStringConfigAdNetworksDetails>?, text: String): String? =
        patterns?.firstNotNullOfOrNull { details ->
            details.reg?.let { Regex(it).find(text)?.value }
        }

    fun extractValue(key: String, url: String): String? =
        runCatching { Uri.parse(url).getQueryParameter(key) }.getOrNull()
}
