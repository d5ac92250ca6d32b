/*
 * Submits an ad's tag and HTML to the enrichment pipeline as two keyed tasks; each inspects the
 * raw text and then returns it Base64-decoded where possible.
 */
package p.haeg.ads

import android.util.Base64
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class EventDispatcher(dispatcher: CoroutineDispatcher = Dispatchers.Default) :
    EnrichmentPipeline(dispatcher), AdLoadListener {

    override fun onResult(request: AdRequestData, callback: EnrichmentCallback) {
        submit(
            request, callback,
            AdPayloadKey.TAG to {
                AdContentInspector.inspect(request.tag)
                decodeBase64(request.tag)
            },
            AdPayloadKey.HTML to {
                AdContentInspector.inspect(request.html)
                decodeBase64(request.html)
            },
        )
    }

    /**
     * Empty or non-Base64 input, and any decode failure (which is reported), fall back to the
     * original value, so the result is null only when the input is null.
     */
    private fun decodeBase64(value: String?): String? {
        return value?.takeIf { it.isNotEmpty() && SdkUtils.isBase64(it) }?.let {
            try {
                String(Base64.decode(it, Base64.DEFAULT), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                MibeFenLogger.reportException(e)
                it
            }
        } ?: value
    }
}
