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
        AdAdapter adapter = new AdAdapter(config);
        adapter.setAdReference(new WeakReference<>(loadParams.getAd()));
        loadParams.setAdData(adapter);
        if (adapter.isVast()) {
            MibeFenLogger.reportFlag("Chartboost Rewarded Vast Ad Network", true);
            return new ChartboostRewardedVastAd(loadParams);
        } else if (adapter.isJson()) {
            MibeFenLogger.reportFlag("Chartboost Rewarded Json Ad Network", true);
            return new ChartboostRewardedJsonAd(loadParams);
        } else {
            // The default network will be MRAID
            MibeFenLogger.reportFlag("Chartboost Rewarded Mraid Ad Network", true);
            return new ChartboostRewardedMraidAd(loadParams);
        }
    }

}
