/*
 * The creative of an AppLovin banner: finds the ad's JSON in the loaded ad by the banner config's tag
 * entry (its creative id under the entry's value key) and the ad's markup by the html entry's key.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class AppLovinCreative implements AdRefHolder<Object> {

    public final AppLovinBannerConfig config;
    public final AdSdk sdk;
    public JSONObject adJson;
    public String creativeId;
    public String markup;

    public AppLovinCreative(AppLovinBannerConfig config, AdSdk sdk) {
        this.config = config;
        this.sdk = sdk;
    }

    @Override
    public void setRef(WeakReference<Object> adRef) {
        Object ad = adRef.get();
        if (ad == null || config == null) {
            return;
        }
        RefJsonConfigAdNetworksDetails tag = config.getTagConfig();
        adJson = ReflectiveJsonFinder.findJson(AdObjectType.APPLOVIN_BANNER_OBJECT, ad, tag.getMe(), tag.getKeys(), tag.getActualMd(sdk, AdFormat.BANNER));
        if (adJson == null) {
            MibeFenLogger.reportSevereFlag("Can not extract the Applovin banner's data!", true);
            return;
        }
        creativeId = adJson.optString(tag.getValue());
        RefStringConfigAdNetworksDetails html = config.getHtmlConfig();
        ReflectionResult<String> found = CreativeFetcher.findCreative(ad, html.getKey(), html.getMl());
        markup = found != null ? found.value : null;
    }

    @Nullable
    @Override
    public JSONObject getRef() {
        return adJson;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public String getMarkup() {
        return markup;
    }

    public void release() {
        adJson = null;
        creativeId = null;
        markup = null;
    }

    public void destroy() {
        release();
    }
}
