package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/** The Chartboost interstitial's verifier, as the rewarded factory chooses: the ad's record (kept in the load params) tells VAST from the JSON creative. */
public class ChartboostInterstitialFactory implements AdSessionFactory {

    @Override
    @NonNull
    public AdSession3 createSession(@NonNull AdLoadParams loadParams) {
        ChartboostAdConfig config = (ChartboostAdConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
        ChartboostAdapter adapter = new ChartboostAdapter(config);
        adapter.setRef(new WeakReference<>(loadParams.getAd()));
        loadParams.setMediationAd(adapter);
        if (adapter.isVast()) {
            return new ChartboostInterstitialAdapter2(loadParams);
        }
        return new ChartboostInterstitialAdapter(loadParams);
    }
}
