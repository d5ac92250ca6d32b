package com.mibefen.sdk.configuration;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;
import java.util.List;
import java.util.Map;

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

    // The engine's names for the readers above.
    public AHSdkDebug getDebug() { return debugConfig; }
    public AHSdkDebug getSdkDebug() { return debugConfig; }
    public boolean shouldMuteAds() { return muteAd; }
    public boolean isDebugMode() { return debugConfig != null && debugConfig.isDebug(); }

    /** The networks the app limits the engine to; empty: all of them. */
    public AdSdk[] getEnabledSdks() { return new AdSdk[0]; }
    public AdSdk[] getMonitoredAdNetworks() { return getEnabledSdks(); }
    /** Per network and format, the placements the app limits the engine to; empty: all of them. */
    public Map<AdSdk, Map<AdFormat, List<String>>> getSdkPlacements() { return Collections.emptyMap(); }
    public Map<AdSdk, Map<AdFormat, List<String>>> getMonitoredSpecificAdNetworks() { return getSdkPlacements(); }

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
