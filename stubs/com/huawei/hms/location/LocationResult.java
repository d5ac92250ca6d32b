// Stand-in for Huawei Mobile Services location: the fused provider hands on to the platform LocationManager.
package com.huawei.hms.location;

import android.location.Location;
import java.util.List;

/** The fixes of one delivery, oldest first. */
public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) { this.locations = locations; }

    public Location getLastLocation() { return locations.isEmpty() ? null : locations.get(locations.size() - 1); }
    public List<Location> getLocations() { return locations; }
}
