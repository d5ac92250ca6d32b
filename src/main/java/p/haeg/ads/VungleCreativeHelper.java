/*
 * Builds the interstitial ad session for Vungle ads. The mediation's ad object is wrapped in a
 * VungleAdapter, together with the placement value read from the events bridge, and the wrapper is
 * put in its place inside params. The session class is then chosen by whether the wrapper reports
 * a JSON ad or an MRAID ad.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class VungleCreativeHelper implements AdapterFactory {
    @Override
    @NonNull
    public AdSession3 createAdapter(@NonNull AdLoadParams params) {
        VungleInterstitialConfig adapter = (VungleInterstitialConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
        // The parameter name for the placement depends on which mediation SDK delivered the ad.
        String placementKey = getPlacementKey(params.getEventsBridge().getSdk());
        VungleAdapter adPass = new VungleAdapter(adapter, params.getEventsBridge().getSdk(), AdFormat.INTERSTITIAL,
            AdObjectType.VUNGLE_INTERSTITIAL_ADVERTISEMENT, params.getEventsBridge().getStringExtra(placementKey));
        // The original ad is kept only weakly, and params is given the wrapper before either
        // session constructor reads it.
        adPass.setRef(new WeakReference<>(params.getAdObject()));
        params.setAdObject(adPass);
        if (adPass.isJsonAd()) {
            MibeFenLogger.reportFlag("Vungle Interstitial Json Ad Network", true);
            return new VungleInterstitialAd(params);
        } else {
            MibeFenLogger.reportFlag("Vungle Interstitial Mraid Ad Network", true);
            return new VungleMraidInterstitialAd(params);
        }
    }

    /**
     * ADMOB, GAM and MAX use "placementID". Every other mediation SDK falls to "placement_id".
     */
    public final String getPlacementKey(AdSdk sdk) {
        switch (sdk) {
            case ADMOB:
            case GAM:
            case MAX:
                return "placementID";
            default:
                return "placement_id";
        }
    }
}
