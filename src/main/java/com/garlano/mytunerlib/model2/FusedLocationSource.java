package com.garlano.mytunerlib.model2;

import android.app.PendingIntent;
import android.os.Looper;

import com.garlano.mytunerlib.pagecache.LocationClient;
import com.garlano.mytunerlib.location.LocationResultCallback;
import com.garlano.mytunerlib.location.updates.request.LocationRequest2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public final class FusedLocationSource implements LocationClient {
    public final FusedLocationProviderClient client;

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task requestUpdates(LocationRequest2 request, PendingIntent intent) {
        FusedLocationProviderClient client = this.client;
        LocationRequest.Builder builder = new LocationRequest.Builder(request.intervalMillis).setIntervalMillis(request.intervalMillis)
                .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis).setMinUpdateDistanceMeters(request.minUpdateDistanceMeters)
                .setPriority(request.priority).setMaxUpdateDelayMillis(request.maxUpdateDelayMillis);
        Number durationMillis = request.durationMillis;
        if (durationMillis != null) {
            builder.setDurationMillis(durationMillis.longValue());
        }
        Number maxUpdates = request.maxUpdates;
        if (maxUpdates != null) {
            builder.setMaxUpdates(maxUpdates.intValue());
        }
        return client.requestLocationUpdates(builder.build(), intent);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task requestUpdatesWithLooper(LocationRequest2 request, LocationResultCallback callback, Looper looper) {
        FusedLocationProviderClient client = this.client;
        LocationRequest.Builder builder = new LocationRequest.Builder(request.intervalMillis).setIntervalMillis(request.intervalMillis)
                .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis).setMinUpdateDistanceMeters(request.minUpdateDistanceMeters)
                .setPriority(request.priority).setMaxUpdateDelayMillis(request.maxUpdateDelayMillis);
        Number durationMillis = request.durationMillis;
        if (durationMillis != null) {
            builder.setDurationMillis(durationMillis.longValue());
        }
        Number maxUpdates = request.maxUpdates;
        if (maxUpdates != null) {
            builder.setMaxUpdates(maxUpdates.intValue());
        }
        return client.requestLocationUpdates(builder.build(), callback, looper);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task flushLocations() {
        return client.flushLocations();
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task getCurrentLocation(int i, CancellationToken cancellationToken) {
        return client.getCurrentLocation(i, cancellationToken);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task getLastLocation() {
        return client.getLastLocation();
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task removeUpdates(LocationResultCallback locationResultCallback) {
        return client.removeLocationUpdates(locationResultCallback);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task removeLocationUpdates(PendingIntent pendingIntent) {
        return client.removeLocationUpdates(pendingIntent);
    }

    public FusedLocationSource(FusedLocationProviderClient client) {
        this.client = client;
    }
}
