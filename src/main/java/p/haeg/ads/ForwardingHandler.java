/*
 * Implements AdLoadListener by passing each load result and its enrichment callback straight to
 * its own EventDispatcher.
 */
package p.haeg.ads;

public final class ForwardingHandler implements AdLoadListener {

    public final EventDispatcher handler = new EventDispatcher();

    @Override
    public void onResult(AdRequestData request, EnrichmentCallback callback) {
        handler.onResult(request, callback);
    }
}
