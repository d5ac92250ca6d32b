/*
 * Implements LocationClient without doing any work. Every request, removal, flush and query
 * returns an already-completed Task whose result is null, and no argument is read. Callbacks and
 * PendingIntents are therefore never registered or invoked.
 */
package com.garlano.mytunerlib.location.manager.request.client;

import android.app.PendingIntent;
import android.os.Looper;

import com.garlano.mytunerlib.pagecache.LocationClient;
import com.garlano.mytunerlib.location.LocationResultCallback;
import com.garlano.mytunerlib.location.updates.request.LocationRequest2;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FusedLocationClientStub implements LocationClient {
    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task requestUpdatesWithLooper(LocationRequest2 locationRequestParams, LocationResultCallback locationResultCallback, Looper looper) {
        // The Task completes at once with success, so callers waiting on it go on without any
        // location ever reaching locationResultCallback.
        return Tasks.forResult(null);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task removeUpdates(LocationResultCallback locationResultCallback) {
        // Removal succeeds even for a callback that was never registered.
        return Tasks.forResult(null);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task flushLocations() {
        // Nothing is flushed, so no batched results reach any callback.
        return Tasks.forResult(null);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task requestUpdates(LocationRequest2 locationRequestParams, PendingIntent pendingIntent) {
        // The update request appears to succeed, but pendingIntent is never fired.
        return Tasks.forResult(null);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task removeLocationUpdates(PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task getLastLocation() {
        // Callers must handle a null result, because the Task succeeds with no Location.
        return Tasks.forResult(null);
    }

    @Override // com.garlano.mytunerlib.pagecache.LocationClient
    public final Task getCurrentLocation(int i, CancellationToken cancellationToken) {
        // The int and cancellationToken are ignored; the Task is already complete, so cancelling
        // has no effect.
        return Tasks.forResult(null);
    }
}
