/*
 * Builds the session for an AppLovin interstitial. It wraps the ad in an AdRecord made from the
 * AppLovin interstitial config and the placement extra, and stores that record on the params as
 * the mediation ad. It then picks a VAST, JSON or MRAID session class according to what the record
 * reports.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ApplovinInterstitialFactory implements AdapterFactory {

    @NonNull
    @Override
    public AdSession3 createAdapter(AdLoadParams params) {
        AdRecord holder;
        AppLovinInterstitialConfig networkConfig = (AppLovinInterstitialConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
        // The extra key depends on the mediating SDK: for ADMOB or GAM it is zone_id, and for any
        // other SDK it is placement_id.
        String placementKey = getPlacementKey(params.getMetadata().getSdk());
        holder = new AdRecord(
                networkConfig,
                params.getMetadata().getSdk(),
                AdFormat.INTERSTITIAL,
                AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT,
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON,
                AdObjectType.APPLOVIN_INTERSTITIAL_CID,
                params.getMetadata().getStringExtra(placementKey)
        );
        holder.setRef(new WeakReference<Object>(params.getAd()));
        // The record is set on the params before any session is constructed from those params.
        params.setMediationAd(holder);
        // VAST is checked before JSON, and a record that is neither falls through to the MRAID
        // session.
        if (holder.isVast()) {
            MibeFenLogger.reportFlag("Applovin Interstitial Vast Ad Network", true);
            return new ApplovinVastInterstitialAd(params);
        } else if (holder.isJson()) {
            MibeFenLogger.reportFlag("Applovin Interstitial Json Ad Network", true);
            return new ApplovinInterstitialAd(params);
        } else {
            MibeFenLogger.reportFlag("Applovin Interstitial Mraid Ad Network", true);
            return new ApplovinMraidInterstitialAd(params);
        }
    }

    // Mediation through AdMob or GAM passes the AppLovin zone id
    public final String getPlacementKey(AdSdk sdk) {
        switch (sdk) {
            case ADMOB:
            case GAM:
                return "zone_id";
            default:
                return "placement_id";
        }
    }
}
