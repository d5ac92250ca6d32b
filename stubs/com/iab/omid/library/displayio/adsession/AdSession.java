// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio.adsession;

import android.util.Log;
import android.view.View;

public abstract class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession() {};
    }

    private View adView;

    public void registerAdView(View view) { adView = view; }
    public View getAdView() { return adView; }
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        Log.i("OMSDK", "friendly obstruction " + purpose);
    }
    public void start() { Log.i("OMSDK", "session start"); }
}
