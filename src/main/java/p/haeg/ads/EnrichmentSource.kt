package p.haeg.ads

/** One keyed task of an enrichment pipeline: the provider's non-null value is cached under the key. */
internal class EnrichmentSource(val key: AdPayloadKey, val provider: () -> Any?)
