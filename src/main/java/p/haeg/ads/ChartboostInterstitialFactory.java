/*
 * Picks the engine's session of a Chartboost interstitial by its markup, as ChartboostRewardedFactory
 * does for rewarded ads: the ad's ChartboostAdapter record is put on the load params, then a VAST ad
 * goes to ChartboostVastInterstitialAdapter and a JSON ad to ChartboostInterstitialAdapter. There is no
 * interstitial session for MRAID markup, so such an ad gets none.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostInterstitialFactory implements AdapterFactory {

    @Override
    @Nullable
    public AdSession3 createAdapter(@NonNull AdLoadParams loadParams) {
        ChartboostAdConfig config = (ChartboostAdConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
        ChartboostAdapter adapter = new ChartboostAdapter(config);
        adapter.setRef(new WeakReference<>(loadParams.getAd()));
        loadParams.setMediationAd(adapter);
        if (adapter.isVast()) {
            MibeFenLogger.reportFlag("Chartboost Interstitial Vast Ad Network", true);
            return new ChartboostVastInterstitialAdapter(loadParams);
        } else if (adapter.isJson()) {
            MibeFenLogger.reportFlag("Chartboost Interstitial Json Ad Network", true);
            return new ChartboostInterstitialAdapter(loadParams);
        }
        return null;
    }
}
