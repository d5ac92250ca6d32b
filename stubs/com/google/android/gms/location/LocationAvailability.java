// Stand-in for Google Play services location: the fused provider hands on to the platform LocationManager.
package com.google.android.gms.location;

/** Whether fixes can be had: some platform provider is enabled. */
public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) { this.available = available; }

    public boolean isLocationAvailable() { return available; }
}
