/*
 * Callback receiving an ad request's data together with its enrichment callback.
 */
package p.haeg.ads;

public interface AdLoadListener {
    void onResult(AdRequestData adRequestData, EnrichmentCallback callback);
}
