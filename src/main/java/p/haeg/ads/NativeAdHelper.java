/*
 * Finds a Google native ad's data: the JSON that the SDK config's reflection path names in the ad
 * object, its creative id by the config's cid paths, and whether it carries a video.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NativeAdHelper implements AdRefHolder<Object> {

    public final AdSdk sdk;
    public final AdFormat format;
    public final NativeObjectKeys keys;
    public WeakReference<Object> adRef = new WeakReference<>(null);
    public JSONObject adData;

    public NativeAdHelper(AdSdk sdk, AdFormat format, NativeObjectKeys keys) {
        this.sdk = sdk;
        this.format = format;
        this.keys = keys;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> ref) {
        adRef = ref;
        Object ad = ref.get();
        Object config = AdConfigManager.getInstance().getAdapterConfig(sdk, format);
        RefJsonConfigAdNetworksDetails details = config instanceof AdMobNativeConfig ? ((AdMobNativeConfig) config).dataConfig
                : config instanceof GamNativeConfig ? ((GamNativeConfig) config).getAdNetworkDetails() : null;
        if (ad == null || details == null) {
            return;
        }
        adData = ReflectiveJsonFinder.findJson(keys.jsonKey, ad, details.getMe(), details.getKeys(), details.getActualMd(sdk, format));
    }

    @Nullable
    @Override
    public Object getRef() {
        return adData;
    }

    public void setAdReference(WeakReference<Object> ref) {
        setRef(ref);
    }

    public boolean isVideo() {
        Object ad = adRef.get();
        return ad instanceof NativeAd && ((NativeAd) ad).getMediaContent() != null && ((NativeAd) ad).getMediaContent().hasVideoContent();
    }

    @Nullable
    public String resolveCreativeId(@Nullable Object ad) {
        Object target = adRef.get() != null ? adRef.get() : ad;
        Object config = AdConfigManager.getInstance().getAdapterConfig(sdk, format);
        return config instanceof AdConfigBase && target != null ? ((AdConfigBase) config).resolveCid(target, sdk, format) : null;
    }

    public void release() {
        adRef.clear();
    }

    public void clear() {
        release();
        adData = null;
    }
}
