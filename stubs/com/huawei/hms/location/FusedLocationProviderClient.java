// Stand-in for Huawei Mobile Services location: the fused provider hands on to the platform LocationManager.
package com.huawei.hms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.huawei.hmf.tasks.Task;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) { this.context = context; }

    private LocationManager manager() { return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    /** The newest last-known fix of the platform's providers, or null when none has one. */
    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String provider : manager().getProviders(true)) {
                Location location = manager().getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            return new Task<>(best, null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }

    /** Each fix of the platform's enabled providers (the passive one aside) goes to the callback, up to the request's number of updates. */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        int[] left = {request.getNumUpdates()};
        LocationListener listener = location -> {
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            if (--left[0] <= 0) removeLocationUpdates(callback);
        };
        synchronized (listeners) { listeners.put(callback, listener); }
        for (String provider : manager().getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager().requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) { listener = listeners.remove(callback); }
        if (listener != null) manager().removeUpdates(listener);
        return new Task<>(null, null);
    }

    /** Available while some platform provider other than the passive one is enabled. */
    public Task<LocationAvailability> getLocationAvailability() {
        boolean available = false;
        for (String provider : manager().getProviders(true)) available |= !LocationManager.PASSIVE_PROVIDER.equals(provider);
        return new Task<>(new LocationAvailability(available), null);
    }
}
