// Stand-in for Firebase Performance Monitoring: no Firebase backend; traces log their duration to the Android log.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private final String name;
    private long startedAt = -1;

    private Trace(String name) { this.name = name; }

    public static Trace create(String name) { return new Trace(name); }

    public void start() { startedAt = SystemClock.elapsedRealtime(); }

    public void stop() {
        if (startedAt < 0) return;
        Log.d("FirebasePerformance", "trace " + name + ": " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        startedAt = -1;
    }
}
