// Stand-in for the InMobi SDK: no ad server; the GDPR consent object is kept and logged (tag "InMobi").
package com.inmobi.sdk;

import android.util.Log;
import org.json.JSONObject;

public class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_GDPR_APPLIES = "gdpr";
    public static final String IM_GDPR_CONSENT_IAB = "gdpr_consent";

    public static String getVersion() { return "10.6.3"; }

    public static void updateGDPRConsent(JSONObject consent) { Log.i("InMobi", "gdpr consent " + consent); }
}
