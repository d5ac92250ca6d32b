package com.mibefen.sdk.configuration;

/** Settings the app starts the ad-verification SDK with. */
public class AHSdkConfiguration {
    private final String appKey;
    private final AHSdkDebug debugConfig;
    private final boolean muteAd;
    private final int interstitialAdTimeLimit;

    private AHSdkConfiguration(Builder builder) {
        appKey = builder.appKey;
        debugConfig = builder.debugConfig;
        muteAd = builder.muteAd;
        interstitialAdTimeLimit = builder.interstitialAdTimeLimit;
    }

    public String getAppKey() { return appKey; }
    public AHSdkDebug getDebugConfig() { return debugConfig; }
    public boolean isMuteAd() { return muteAd; }
    /** Seconds an interstitial may stay open; 0 when unlimited. */
    public int getInterstitialAdTimeLimit() { return interstitialAdTimeLimit; }

    public static class Builder {
        private final String appKey;
        private AHSdkDebug debugConfig = new AHSdkDebug(false);
        private boolean muteAd;
        private int interstitialAdTimeLimit;

        public Builder(String appKey) { this.appKey = appKey; }

        public Builder withDebugConfig(AHSdkDebug debug) { debugConfig = debug; return this; }
        public Builder withMuteAd(boolean mute) { muteAd = mute; return this; }
        public Builder withInterstitialAdTimeLimit(int seconds) { interstitialAdTimeLimit = seconds; return this; }
        public AHSdkConfiguration build() { return new AHSdkConfiguration(this); }
    }
}
