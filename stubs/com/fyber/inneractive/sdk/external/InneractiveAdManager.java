// Stand-in for the Digital Turbine (Fyber) SDK: no ad server; settings and consent are kept and logged (tag "DTExchange").
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveAdManager {
    public static String getVersion() { return "8.2.4"; }
    public static void setMuteVideo(boolean mute) { Log.i("DTExchange", "mute video " + mute); }
    public static void destroy() { Log.i("DTExchange", "destroyed"); }
    public static void setGdprConsent(boolean consent) { Log.i("DTExchange", "gdpr consent " + consent); }
    public static void setGdprConsentString(String consent) { Log.i("DTExchange", "gdpr consent string " + consent); }
    public static void clearGdprConsentData() { Log.i("DTExchange", "gdpr consent cleared"); }
}
