package p.haeg.ads;

/** Receives an ad request's data once the enrichment pipeline has applied its results to it. */
public interface EnrichmentCallback {
    void onEvent(AdRequestData requestData);
}
