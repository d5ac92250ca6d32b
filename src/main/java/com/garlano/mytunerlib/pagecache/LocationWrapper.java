package com.garlano.mytunerlib.pagecache;

import android.location.LocationManager;

import com.garlano.mytunerlib.location.LocationTracker;

/** The platform location provider of the SDK: the system's LocationManager, null where the device has none. */
public final class LocationWrapper implements LocationTracker {
    public final LocationManager manager;

    public LocationWrapper(LocationManager manager) {
        this.manager = manager;
    }

    public final LocationManager getManager() {
        return manager;
    }
}
