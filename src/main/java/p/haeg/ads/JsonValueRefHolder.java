/*
 * Holds a string value pulled from an ad object's JSON, which ReflectiveJsonFinder locates using
 * the config's JSON details and the md for this SDK and format. setRef fills the value lazily and
 * keeps it once it is non-blank; getRef returns null until a lookup succeeds.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class JsonValueRefHolder implements AdRefHolder<Object> {

    public String value;
    public final AdConfigBase config;
    public final AdSdk sdk;
    public final AdFormat format;
    public final AdObjectType objectType;


    public JsonValueRefHolder(AdConfigBase config,AdSdk sdk, AdFormat format, AdObjectType objectType) {
        this.config = config;
        this.sdk = sdk;
        this.format = format;
        this.objectType = objectType;
    }

    // Reads the value from the ad object's JSON until a non-blank one is found
    @Override
    public void setRef(WeakReference<Object> weakRef) {
        Object adObject;
        // A lookup runs only while the value is null or blank and a config exists, so later setRef
        // calls keep the first non-blank value.
        if ((value == null || StringsKt.isBlank(value)) && config != null) {
            adObject = weakRef.get();
            // A cleared weak reference leaves the value unchanged until a later call.
            if (adObject == null) {
                return;
            }
            RefJsonConfigAdNetworksDetails details = this.config.getJsonConfig();
            if (details != null) {
                JSONObject jsonObject = ReflectiveJsonFinder.findJson(objectType, adObject, details.getMe(), details.getKeys(),details.getActualMd(sdk,format));
                // optString returns an empty string when the key is absent, which counts as blank,
                // so the next setRef tries again.
                this.value = jsonObject != null ? jsonObject.optString(details.getValue()) : null;
            }
        }
    }


    @Override
    public String getRef() {
        return value;
    }
}
