// Stand-in for Google Play services location: the fused provider hands on to the platform LocationManager.
package com.google.android.gms.location;

/** Gets the fixes of a location request and the changes of its availability. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}
    public void onLocationAvailability(LocationAvailability availability) {}
}
