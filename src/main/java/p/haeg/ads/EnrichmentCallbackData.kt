package p.haeg.ads

internal data class EnrichmentCallbackData(val params: AdRequestData, val callback: EnrichmentCallback, val enricherKeys: List<AdPayloadKey>)
