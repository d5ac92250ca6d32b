package com.garlano.mytunerlib.pagecache;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

/** The SDK's fused location provider: the members that its implementations share. */
public interface LocationClient2 {
    Task flushLocations();

    Task getLastLocation();

    Task removeLocationUpdates(PendingIntent pendingIntent);
}
