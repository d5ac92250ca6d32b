// Stand-in for Google Play services location: the fused provider hands on to the platform LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) { this.context = context; }

    /** The newest last-known fix of the platform's providers, or null when none has one. */
    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            source.setResult(best);
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Each fix of the platform's enabled providers (the passive one aside) goes to the callback, up to the request's number of updates. */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int[] left = {request.getNumUpdates()};
        LocationListener listener = location -> {
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            if (--left[0] <= 0) removeLocationUpdates(callback);
        };
        synchronized (listeners) { listeners.put(callback, listener); }
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) { listener = listeners.remove(callback); }
        if (listener != null) ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Available while some platform provider other than the passive one is enabled. */
    public Task<LocationAvailability> getLocationAvailability() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean available = false;
        for (String provider : manager.getProviders(true)) available |= !LocationManager.PASSIVE_PROVIDER.equals(provider);
        TaskCompletionSource<LocationAvailability> source = new TaskCompletionSource<>();
        source.setResult(new LocationAvailability(available));
        return source.getTask();
    }

    /** Each fix of the platform's enabled providers (the passive one aside) is sent with the pending intent. */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), request.getMinUpdateDistanceMeters(), intent);
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(intent);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Fixes are handed on as the platform gives them: nothing is batched, so nothing waits to be flushed. */
    public Task<Void> flushLocations() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** A fresh fix of the first enabled provider (the passive one aside); null when there is none or it is cancelled first. */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String chosen = null;
        for (String provider : manager.getProviders(true)) {
            if (chosen == null && !LocationManager.PASSIVE_PROVIDER.equals(provider)) chosen = provider;
        }
        if (chosen == null || (cancellationToken != null && cancellationToken.isCancellationRequested())) {
            source.setResult(null);
        } else {
            try {
                manager.getCurrentLocation(chosen, null, Runnable::run, source::setResult);
            } catch (SecurityException e) {
                source.setException(e);
            }
        }
        return source.getTask();
    }
}
