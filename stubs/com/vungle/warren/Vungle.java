// Stand-in for the Vungle SDK: no ad server; consent is kept and logged (tag "Vungle").
package com.vungle.warren;

import android.util.Log;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        Log.i("Vungle", "consent " + status + " (" + consentMessageVersion + ")");
    }
}
