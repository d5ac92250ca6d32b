/*
 * Builds the verification adapter for an AppLovin rewarded ad. It reads the AppLovin rewarded
 * network config and wraps it in an AdRecord, together with the mediating SDK and that SDK's
 * placement extra. It stores the record on the load parameters. It then picks a VAST, JSON or
 * default adapter, logged as MRAID, from what the record reports.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinRewardedLoader implements AdapterFactory {

    @NonNull
    @Override
    public AdSession3 createAdapter(@NonNull AdLoadParams p) {
        AdConfigManager manager = AdConfigManager.getInstance();
        RewardStringConfig config = (RewardStringConfig) manager.getNetworkConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
        String placementKey = getPlacementKey(p.getEventsBridge().getSdk());
        AdRecord adRecord = new AdRecord(config, p.getEventsBridge().getSdk(), AdFormat.REWARDED, AdObjectType.APPLOVIN_REWARDED_OBJECT, AdObjectType.APPLOVIN_REWARDED_JSON, AdObjectType.APPLOVIN_REWARDED_CID, p.getEventsBridge().getStringExtra(placementKey));
        // Held weakly, so the record never keeps the publisher's ad object alive.
        adRecord.setRef(new WeakReference<>(p.getAdObject()));
        // The record is placed on p before any adapter is built, so every branch below hands its
        // adapter params that already carry it.
        p.setMediationAd(adRecord);
        // VAST is tested before JSON, so a record reporting both takes the VAST adapter. Anything
        // that is neither falls to the default adapter.
        if (adRecord.isVast()) {
            MibeFenLogger.reportFlag("Applovin Rewarded Vast Ad Network", true);
            return new AppLovinRewardedVastAdapter(p);
        } else if (adRecord.isJson()) {
            MibeFenLogger.reportFlag("Applovin Rewarded Json Ad Network", true);
            return new AppLovinRewardedJsonAdapter(p);
        } else {
            MibeFenLogger.reportFlag("Applovin Rewarded Mraid Ad Network", true);
            return new AppLovinRewardedAdapter(p);
        }
    }

    /**
     * GAM and AdMob pass the placement under "zone_id", while every other SDK passes it under
     * "placement_id".
     */
    public final String getPlacementKey(AdSdk sdk) {
        switch (sdk) {
            case GAM:
            case ADMOB: {
                return "zone_id";
            }
            default: {
                return "placement_id";
            }
        }
    }
}
