package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

/** The engine's switches read from the downloaded SDK config. */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public boolean isForceCloseEnabled() {
        return AppContext.INSTANCE.getSdkConfig().isFcsEnabled();
    }

    public long getMinForceCloseSeconds() {
        return AppContext.INSTANCE.getSdkConfig().getFcsMaxTime();
    }

    /** Whether the downloaded config supports the ad network. */
    public boolean isSdkEnabled(AdSdk sdk) {
        return AdConfigManager.getInstance().isAdSupported(sdk);
    }
}
