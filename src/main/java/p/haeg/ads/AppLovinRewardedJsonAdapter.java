/*
 * The engine's session of an AppLovin rewarded ad whose ad is JSON, which AppLovinRewardedLoader picks
 * by the ad's record: on load the ad's JSON creative is matched against the block list
 * (BaseAdAdapter.handleVerification).
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinRewardedJsonAdapter extends BaseAdAdapter {

    public AppLovinRewardedJsonAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.APPLOVIN,
                AdFormat.REWARDED, "com.applovin.adview.AppLovinFullscreenActivity", false, null)));
        attachVerifiedAd(params.getAdObject(), params.getMetadata(), null);
    }

    @Override
    public void createVastDelegate(Object ad, AdMetadata metadata) {
        adAdapter = new AppLovinRewardedAd(ad, metadata, AdCreativeType2.REWARDED_AD_JSON, (AdRecord) getAdLoadParams().getMediationAd());
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object ad, @Nullable String key) {
        return ad;
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object ad) {
        // The JSON was matched on load; the display has nothing new to read.
        return null;
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object ad) {
        // The ad's HTML is itself the JSON creative (the factory picked this session for it).
        AdRecord record = (AdRecord) getAdLoadParams().getMediationAd();
        try {
            return record.getAdHtml() == null ? null : new JSONObject(record.getAdHtml());
        } catch (JSONException e) {
            return record.getRef();
        }
    }
}
