// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean initialized;
    private static float appVolume = 1f;
    private static boolean appMuted;

    public static VersionInfo getVersion() { return new VersionInfo(22, 4, 0); }
    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }
    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }
    public static void initialize(Context context) { initialized = true; }
    public static void setAppVolume(float volume) { appVolume = volume; }
    public static void setAppMuted(boolean muted) { appMuted = muted; }
}
