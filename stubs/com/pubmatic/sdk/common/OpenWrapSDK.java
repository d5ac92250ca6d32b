// Stand-in for the PubMatic OpenWrap SDK: no ad server; app info and GDPR state are kept and logged (tag "OpenWrap").
package com.pubmatic.sdk.common;

import android.util.Log;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static void setApplicationInfo(POBApplicationInfo info) { Log.i("OpenWrap", "store url " + info.getStoreURL()); }
    public static void setGDPREnabled(boolean enabled) { Log.i("OpenWrap", "gdpr " + enabled); }
    public static void setGDPRConsent(String consent) { Log.i("OpenWrap", "gdpr consent " + consent); }
}
