/*
 * Chooses the rewarded-ad session class for AdSdk.CHARTBOOST from the creative kind a
 * ChartboostAdapter detects on the loaded ad. The adapter is registered on the load params before
 * the session is constructed, so each session class can receive it through loadParams.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostRewardedFactory implements AdapterFactory {

    @Override
    @NonNull
    public AdSession3 createAdapter(@NonNull AdLoadParams loadParams) {
        ChartboostAdConfig config = (ChartboostAdConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
        ChartboostAdapter adapter = new ChartboostAdapter(config);
        adapter.setRef(new WeakReference<>(loadParams.getAd()));
        loadParams.setMediationAd(adapter);
        // VAST is checked before JSON, so an ad reporting both gets the VAST session. An ad
        // reporting neither falls through to the MRAID session.
        if (adapter.isVast()) {
            MibeFenLogger.reportFlag("Chartboost Rewarded Vast Ad Network", true);
            return new ChartboostRewardedVastAd(loadParams);
        } else if (adapter.isJson()) {
            MibeFenLogger.reportFlag("Chartboost Rewarded Json Ad Network", true);
            return new ChartboostRewardedAdapter(loadParams);
        } else {
            // The default network will be MRAID
            MibeFenLogger.reportFlag("Chartboost Rewarded Mraid Ad Network", true);
            return new ChartboostRewardedAd(loadParams);
        }
    }

}
