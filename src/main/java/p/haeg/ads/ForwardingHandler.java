package p.haeg.ads;

public final class ForwardingHandler implements AdLoadListener {

    public final EventDispatcher handler = new EventDispatcher(null, 1, null);

    @Override
    public void handleEvent(AdRequestData request, EnrichmentCallback callback) {
        handler.handleEvent(request, callback);
    }
}
