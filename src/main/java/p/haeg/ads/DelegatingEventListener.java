package p.haeg.ads;

public final class DelegatingEventListener implements AdLoadListener {

    public final RequestProcessor delegate = new RequestProcessor(null, 1, null);

    @Override
    public void process(AdRequestData requestData, EnrichmentCallback callback) {
        delegate.process(requestData, callback);
    }

}
