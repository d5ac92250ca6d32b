// Stand-in for the AppLovin SDK: no ad server; consent is kept and logged (tag "AppLovin").
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.i("AppLovin", "user consent " + consent);
    }

    public static boolean hasUserConsent(Context context) { return Boolean.TRUE.equals(hasUserConsent); }
}
