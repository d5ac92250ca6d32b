// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio.adsession;

import android.util.Log;

public final class AdEvents {
    private AdEvents() {}

    public static AdEvents createAdEvents(AdSession session) { return new AdEvents(); }

    public void impressionOccurred() { Log.i("OMSDK", "impressionOccurred"); }
}
