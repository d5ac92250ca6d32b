/*
 * Reads, from a Google Ad Manager ad, the raw creative data that the format's config names (the
 * string holding its creative id, such as the ad's URL) and holds it for the ad's wrapper and for
 * the Prebid and Nimbus resolvers that match their ids against it.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class GamAdapter implements AdRefHolder<Object> {
    @Nullable
    public final AdConfigBase config;
    public final AdSdk sdk;
    public final AdFormat format;
    public final AdObjectType objectType;
    @Nullable
    public String urlObject;

    public GamAdapter(@Nullable AdConfigBase config, AdSdk sdk, AdFormat format, AdObjectType objectType) {
        this.config = config;
        this.sdk = sdk;
        this.format = format;
        this.objectType = objectType;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        Object ad = adRef.get();
        urlObject = config != null && ad != null ? config.resolveCid(ad, sdk, format) : null;
    }

    @Nullable
    @Override
    public Object getRef() {
        return urlObject;
    }

    // The wrappers hand the ad in and read the data under these names.
    public void updateFromBanner(@NonNull WeakReference<Object> adRef) {
        setRef(adRef);
    }

    public void attachAd(@NonNull WeakReference<Object> adRef) {
        setRef(adRef);
    }

    public void attachRef(@NonNull WeakReference<Object> adRef) {
        setRef(adRef);
    }

    @Nullable
    public String getUrlObject() {
        return urlObject;
    }

    @Nullable
    public String getSubtitle() {
        return urlObject;
    }
}
