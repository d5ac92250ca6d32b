// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio;

import android.content.Context;
import android.util.Log;

public final class Omid {
    private static boolean active;

    public static boolean isActive() { return active; }

    public static void activate(Context context) {
        active = context != null;
        Log.i("OMSDK", "activated");
    }
}
