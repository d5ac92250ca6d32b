/*
 * Builds a LocationCriteria from the given LocationClient and the system location service wrapped
 * in a LocationWrapper.
 */
package com.garlano.mytunerlib.location.manager;

import android.content.Context;
import android.location.LocationManager;

import com.garlano.mytunerlib.pagecache.LocationClient;
import com.garlano.mytunerlib.pagecache.LocationWrapper;
import com.garlano.mytunerlib.location.LocationCriteria;

public final class LocationManagerFactory {
    public static LocationCriteria create(Context context, LocationClient locationClient2) {
        Object systemService = context.getSystemService("location");
        // If the service is missing or is not a LocationManager, null goes into LocationWrapper
        // instead of the cast throwing ClassCastException.
        if (!(systemService instanceof LocationManager)) {
            systemService = null;
        }
        return new LocationCriteria(locationClient2, new LocationWrapper((LocationManager) systemService));
    }
}
