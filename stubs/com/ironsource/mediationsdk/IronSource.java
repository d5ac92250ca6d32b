// Stand-in for the ironSource SDK: no ad server; lifecycle, consent and impression-data listeners are kept and logged (tag "IronSource").
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronSource {
    private static final CopyOnWriteArrayList<ImpressionDataListener> impressionDataListeners = new CopyOnWriteArrayList<>();

    public static void onResume(Activity activity) { Log.i("IronSource", "resume " + activity.getClass().getSimpleName()); }
    public static void onPause(Activity activity) { Log.i("IronSource", "pause " + activity.getClass().getSimpleName()); }
    public static void addImpressionDataListener(ImpressionDataListener listener) { impressionDataListeners.addIfAbsent(listener); }
    public static void removeImpressionDataListener(ImpressionDataListener listener) { impressionDataListeners.remove(listener); }
    public static void setConsent(boolean consent) { Log.i("IronSource", "consent " + consent); }
}
