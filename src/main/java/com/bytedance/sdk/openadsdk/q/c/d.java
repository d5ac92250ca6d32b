/*
 * Sends the one exposure report of a tracker: logs it and hands it to the listener, which the ad's owner
 * sets to receive the reports.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.f0.q;

public class d {

    public interface Listener {
        void onExposure(q conf, a_2 snapshot, int type);
    }

    public static volatile Listener listener;

    public static void a(q conf, a_2 snapshot, int type) {
        Log.i("MRC", "exposure type " + type + ": " + snapshot.a + "x" + snapshot.b + " alpha " + snapshot.c);
        Listener current = listener;
        if (current != null) {
            current.onExposure(conf, snapshot, type);
        }
    }
}
