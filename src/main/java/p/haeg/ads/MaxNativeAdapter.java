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
    public AdRequestData createAdInfo(MaxAd adObject, JSONObject extras) {
        return new AdRequestData(adObject.getAdUnitId(), adUnit.getFormat());
    }

    @Override
    public void loadAd(MaxAd adObject) {
        AdSdk sdk = AdSdk.MAX;
        AdMetadata adSettings = new AdMetadata(sdk, adObject, AdFormat.NATIVE, adObject.getAdUnitId());
        adSettings.setMediationKey(adObject.getCreativeId());
        adSettings.setCreativeId(adObject.getAdUnitId());
        MaxAdHelper maxAdHelper = MaxAdHelper.instance;
        adSettings.setAdObject(maxAdHelper.extractNetworkCredentials(adObject));
        String adapter;
        if(adConfig != null) {
            BaseBundle bundle = adSettings.getBundle();
            adapter = bundle != null ? bundle.getString("adapter_class") : null;
            adapter = adapter != null ? adapter : maxAdHelper.resolveAdapterName(adObject);
        } else {
            adapter = maxAdHelper.resolveAdapterName(adObject);
        }
        SdkHandlePair pair = AdHandlerFactory.createNative(sdk, adSettings.getPlacementKey(), adSettings.hasMarkup(), adapter, adSettings, adObject, adConfig);
        if (pair != null) {
            this.jsonMapper = pair.getSdkHandle();
            this.adUnit = pair.getFormatHandle();
        }
    }



    @Override
    public Object getNativeView() {
        return null;
    }
}
