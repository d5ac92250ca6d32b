/*
 * Forwards each load result and its enrichment callback to the single HtmlFileUrlRewriter it owns.
 */
package p.haeg.ads;

public final class EventDelegate implements AdLoadListener {

    public final HtmlFileUrlRewriter delegate = new HtmlFileUrlRewriter();

    @Override
    public void onResult(AdRequestData requestData, EnrichmentCallback callback) {
        delegate.onResult(requestData, callback);
    }

}
