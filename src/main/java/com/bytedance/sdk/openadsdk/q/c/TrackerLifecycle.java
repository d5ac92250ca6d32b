/*
 * Ends a tracker's life by its id once it is reported, rebound to another tracker or its view is gone.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.util.Log;

public class TrackerLifecycle {

    public static void end(Integer trackerId) {
        Log.d("MRC", "tracker " + trackerId + " done");
    }
}
