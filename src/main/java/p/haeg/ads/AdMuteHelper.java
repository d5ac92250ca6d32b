/*
 * Mutes the Google Mobile Ads and AppLovin SDKs at app level, but only when the SDK configuration
 * asks for muted ads and the session has auto-mute on. applyMute checks isMuteEnabled first, then
 * touches each SDK only if its classes are on the classpath.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.MibeFen;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

public final class AdMuteHelper {
    public static final boolean isMuteEnabled() {
        AHSdkConfiguration sdkConfiguration = AdQualityManager.INSTANCE.getConfiguration();
        // All three must hold: a loaded configuration, its mute flag and the session's auto-mute;
        // a null configuration returns false.
        return sdkConfiguration != null
                && sdkConfiguration.shouldMuteAds()
                && AppContext.INSTANCE.getSession().isAutoMute();
    }

    public static final void applyMute() {
        if (!isMuteEnabled()) return;
        try {
            // The class checks let this run in apps that bundle only one of the SDKs, or neither.
            if (ClassUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                MobileAds.setAppMuted(true);
            }

            if (ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")
                && ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
                AppLovinSdk.getInstance(MibeFen.getContext())
                    .getSettings()
                    .setMuted(true);
            }
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
    }
}
