/*
 * Prepares a MAX native ad for tracking. Before load it builds ad metadata from the MaxAd, picks
 * an adapter name and asks the router for the handles that later event data reads.
 */
package p.haeg.ads;

import android.os.BaseBundle;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;

import org.json.JSONObject;

public final class MaxNativeAdapter extends BaseAdLoader<MaxAd> {

    public MaxNativeAdapter(AdAdapterConfig adParams) {
        super(adParams,null);

    }
    @Override
    public AdRequestData createEventData(MaxAd adObject, JSONObject extras) {
        return new AdRequestData(adObject.getAdUnitId(), adUnit.getAdSdk());
    }

    @Override
    public void onBeforeLoad(MaxAd adObject) {
        AdSdk sdk = AdSdk.MAX;
        AdMetadata adSettings = new AdMetadata(sdk, adObject, AdFormat.NATIVE, adObject.getAdUnitId());
        adSettings.setMediationKey(adObject.getCreativeId());
        adSettings.setCreativeId(adObject.getAdUnitId());
        MaxAdHelper maxAdHelper = MaxAdHelper.instance;
        adSettings.setBundle(maxAdHelper.extractNetworkCredentials(adObject));
        String adapter;
        // With settings present, the bundle's "adapter_class" entry wins and the helper's resolved
        // name is the fallback; without settings the helper decides alone.
        if(settings != null) {
            BaseBundle bundle = adSettings.getBundle();
            adapter = bundle != null ? bundle.getString("adapter_class") : null;
            adapter = adapter != null ? adapter : maxAdHelper.resolveAdapterName(adObject);
        } else {
            adapter = maxAdHelper.resolveAdapterName(adObject);
        }
        SdkHandlePair pair = AdNetworkRouter.createNative(sdk, adSettings.getPlacementKey(), adSettings.hasMarkup(), adapter, adSettings, adObject, settings);
        // A null pair leaves the earlier jsonMapper and adUnit in place, and createEventData takes
        // its SDK from that adUnit.
        if (pair != null) {
            this.jsonMapper = pair.getSdkHandle();
            this.adUnit = pair.getFormatHandle();
        }
    }



    public Object getNativeView() {
        return null;
    }
}
