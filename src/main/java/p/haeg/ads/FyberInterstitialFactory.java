/*
 * Builds the interstitial session for AdSdk.FYBER ads. A FyberSpotAdapter is configured from the
 * network config, the mediating SDK, the spot id read from the metadata extras and a fixed set of
 * interstitial AdObjectType reflection ids. The adapter is then registered on the load params.
 * Whether it reports video decides between the video session and the MRAID session.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberInterstitialFactory implements AdapterFactory {
    @Override
    @NonNull
    public AdSession3 createAdapter(@NonNull AdLoadParams loadParams) {
        MediationConfig config = (MediationConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.FYBER, AdFormat.INTERSTITIAL);
        // The extras key for the spot id depends on the mediating SDK, as chosen by getSpotIdKey.
        FyberSpotAdapter adapter = new FyberSpotAdapter(
                config,
                loadParams.getMetadata().getSdk(),
                AdFormat.INTERSTITIAL,
                loadParams.getMetadata().getStringExtra(getSpotIdKey(loadParams.getMetadata().getSdk())),
                new FyberReflectionIds(
                        AdObjectType.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        AdObjectType.FYBER_INTERSTITIAL_CID,
                        AdObjectType.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_INTERSTITIAL_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_INTERSTITIAL_INNER_ACTIVE_AD_SPOT,
                        AdObjectType.FYBER_INTERSTITIAL_VAST_TAG,
                        AdObjectType.FYBER_INTERSTITIAL_VAST_ESCAPED_TAG,
                        AdObjectType.FYBER_INTERSTITIAL_HTML_VIEW_TAG
                ));
        adapter.setRef(new WeakReference<>(loadParams.getAd()));
        // Registered before the session is built so the session can reach it through loadParams.
        loadParams.setMediationAd(adapter);
        if (adapter.isVideo()) {
            MibeFenLogger.reportFlag("Fyber Interstitial Vast Ad Network", true);
            return new FyberInterstitialAdapter(loadParams);
        } else {
            // The default network will be MRAID
            MibeFenLogger.reportFlag("Fyber Interstitial Mraid Ad Network", true);
            return new FyberInterstitialMraidAd(loadParams);
        }
    }

    public final String getSpotIdKey(AdSdk sdk) {
        // MAX mediation stores the id under "placement_id"; every other SDK uses "spotId".
        switch (sdk) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }
}
