/*
 * Sends the one exposure report of a tracker: logs it and hands it to the listener, which the ad's owner
 * sets to receive the reports.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.f0.q;

public class ExposureReporter {

    public interface Listener {
        void onExposure(q conf, ExposureSnapshot snapshot, int type);
    }

    public static volatile Listener listener;

    public static void report(q conf, ExposureSnapshot snapshot, int type) {
        Log.i("MRC", "exposure type " + type + ": " + snapshot.width + "x" + snapshot.height + " alpha " + snapshot.alpha);
        Listener current = listener;
        if (current != null) {
            current.onExposure(conf, snapshot, type);
        }
    }
}
