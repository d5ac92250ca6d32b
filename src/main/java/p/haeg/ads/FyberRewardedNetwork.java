/*
 * Chooses between the VAST and MRAID rewarded adapters for a Fyber ad. createAdapter builds a
 * FyberSpotAdapter from the Fyber rewarded config, the mediator SDK and the placement read from
 * metadata. It binds the loaded ad to the spot adapter, stores it on the load params as the
 * mediation ad, then asks it whether the ad is video. That answer is logged and decides which
 * adapter is returned.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberRewardedNetwork implements AdapterFactory {

    public final RewardedDataConfig adapter;

    public FyberRewardedNetwork() {
        this.adapter = (RewardedDataConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSession3 createAdapter(@NonNull AdLoadParams adLoadParams) {
        AdSession3 adNetwork;
        MediationConfig fyberMraidConfig = (MediationConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.FYBER, AdFormat.REWARDED);
        FyberSpotAdapter fyberSpotAdapter =
                new FyberSpotAdapter(fyberMraidConfig, adLoadParams.getMetadata().getSdk(), AdFormat.REWARDED, adLoadParams.getMetadata().getStringExtra(getPlacementKey(adLoadParams.getMetadata().getSdk())), new FyberReflectionIds(
                        AdObjectType.FYBER_REWARDED_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        AdObjectType.FYBER_REWARDED_CID,
                        AdObjectType.FYBER_REWARDED_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_REWARDED_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_REWARDED_INNER_ACTIVE_AD_SPOT,
                        AdObjectType.FYBER_REWARDED_VAST_TAG,
                        AdObjectType.FYBER_REWARDED_VAST_ESCAPED_TAG,
                        AdObjectType.FYBER_REWARDED_HTML_VIEW_TAG
                ));

        // Binding must happen before isVideo, which inspects the bound ad. setMediationAd also
        // runs before either adapter is built, so the spot adapter is already on the params that
        // constructor receives.
        fyberSpotAdapter.setRef(new WeakReference<Object>(adLoadParams.getAd()));
        adLoadParams.setMediationAd(fyberSpotAdapter);
        boolean isVideo = fyberSpotAdapter.isVideo();
        MibeFenLogger.reportFlag("Fyber Rewarded " + (isVideo ? "Vast" : "Mraid") + " Ad Network", true);
        if (isVideo) {
            adNetwork = new FyberRewardedVastAdNetwork(adLoadParams);
        } else {
            adNetwork = new FyberRewardedMraidAdNetwork(adLoadParams);
        }
        return adNetwork;
    }

    /**
     * Under MAX mediation the placement is stored under placement_id; every other mediator uses
     * spotId. Example: metadata SDK MAX reads the extra "placement_id", while ADMOB reads
     * "spotId".
     */
    public final String getPlacementKey(AdSdk mediatorSdk) {
        switch (mediatorSdk) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }
}
