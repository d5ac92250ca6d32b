package p.haeg.ads;

public final class EventDelegate implements AdLoadListener {

    public final AdLoadHandler delegate = new AdLoadHandler();

    @Override
    public void load(AdRequestData requestData, EnrichmentCallback callback) {
        delegate.load(requestData, callback);
    }

}
