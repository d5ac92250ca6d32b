package p.haeg.ads;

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
}
