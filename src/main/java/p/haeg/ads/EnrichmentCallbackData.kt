/*
 * Bundles an ad request with its enrichment callback and enricher keys.
 */
package p.haeg.ads

internal data class EnrichmentCallbackData(val requestData: AdRequestData, val callback: EnrichmentCallback, val enricherKeys: List<AdPayloadKey>)
