// Stand-in for Huawei Mobile Services location: the fused provider hands on to the platform LocationManager.
package com.huawei.hms.location;

/** Gets the fixes of a location request and the changes of its availability. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}
    public void onLocationAvailability(LocationAvailability availability) {}
}
