package com.garlano.mytunerlib.pagecache;

import android.app.PendingIntent;
import android.os.Looper;

import com.garlano.mytunerlib.location.LocationResultCallback;
import com.garlano.mytunerlib.location.updates.request.LocationRequest2;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

/** The SDK's fused location provider (FusedLocationSource over Play services' client). */
public interface LocationClient {
    Task requestUpdates(LocationRequest2 request, PendingIntent intent);

    Task requestUpdatesWithLooper(LocationRequest2 request, LocationResultCallback callback, Looper looper);

    Task flushLocations();

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task getLastLocation();

    Task removeUpdates(LocationResultCallback callback);

    Task removeLocationUpdates(PendingIntent pendingIntent);
}
