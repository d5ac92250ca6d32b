/*
 * Builds the banner adapter pair for one request. It rejects a missing container or adapter type,
 * then wires a fresh notifier and an event bus on the app session scope into load parameters,
 * which feed the observer inside the banner data.
 */
package p.haeg.ads;

public final class AdAdapterFactory2 implements AdAdapterProvider {

    @Override
    public SdkHandlePair createAdapter(Object requestKey, AdContainer adContainer, AdMetadata adRequestMetadata, AdCreativeType2 adFormatType, String adpType) {
        // Either missing input yields null rather than a partial pair, so callers must check the
        // result.
        if (adContainer == null) {
            return null;
        }
        if (adpType == null) {
            return null;
        }

        AdLoadParams adLoadParams = new AdLoadParams(new AdEventNotifier(), adRequestMetadata, requestKey, new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, null, null, null, adContainer);
        return new SdkHandlePair(new PrebidNativeJsonSerializer(), new PrebidBannerAdData(adContainer, new AdObserver(adLoadParams, adpType), adRequestMetadata, adFormatType));
    }
}
