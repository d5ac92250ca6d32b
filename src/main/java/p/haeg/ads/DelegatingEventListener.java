/*
 * Ad-load listener that passes every result and its enrichment callback, unchanged, to one
 * HtmlResourceStripper that it creates itself.
 */
package p.haeg.ads;

public final class DelegatingEventListener implements AdLoadListener {

    public final HtmlResourceStripper delegate = new HtmlResourceStripper();

    @Override
    public void onResult(AdRequestData requestData, EnrichmentCallback callback) {
        delegate.onResult(requestData, callback);
    }

}
