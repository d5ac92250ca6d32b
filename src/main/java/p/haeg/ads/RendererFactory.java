package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class RendererFactory implements AdapterFactory {

    @Override
    public AdSession3 createAdapter(AdLoadParams config) {
        PrebidMetaExtractor prebidMetaExtractor = new PrebidMetaExtractor(config);
        config.setMetaExtractor(prebidMetaExtractor);
        prebidMetaExtractor.extractMetaData(new WeakReference<>(config.getAd()));
        if (prebidMetaExtractor.hasMetaData()) {
            return new MetaDataAdSession(config);
        } else {
            return new DefaultAdSession(config);
        }
    }

}
