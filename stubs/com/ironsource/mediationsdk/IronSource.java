// Stand-in for the ironSource SDK: no ad server; lifecycle and consent are kept and logged (tag "IronSource").
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public static void onResume(Activity activity) { Log.i("IronSource", "resume " + activity.getClass().getSimpleName()); }
    public static void onPause(Activity activity) { Log.i("IronSource", "pause " + activity.getClass().getSimpleName()); }
    public static void setConsent(boolean consent) { Log.i("IronSource", "consent " + consent); }
}
