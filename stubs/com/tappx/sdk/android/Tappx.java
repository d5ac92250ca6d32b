// Stand-in for the Tappx SDK: no ad server; privacy choices are kept and logged (tag "Tappx").
package com.tappx.sdk.android;

import android.content.Context;
import android.util.Log;

public class Tappx {
    private static final PrivacyManager MANAGER = new PrivacyManager();

    public static PrivacyManager getPrivacyManager(Context context) { return MANAGER; }

    public static class PrivacyManager {
        public void setAutoPrivacyDisclaimerEnabled(boolean enabled) { Log.i("Tappx", "auto disclaimer " + enabled); }
        public void grantPersonalInfoConsent() { Log.i("Tappx", "consent granted"); }
        public void denyPersonalInfoConsent() { Log.i("Tappx", "consent denied"); }
        public void setGDPRConsent(String consent) { Log.i("Tappx", "gdpr consent " + consent); }
    }
}
