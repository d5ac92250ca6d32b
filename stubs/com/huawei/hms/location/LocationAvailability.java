// Stand-in for Huawei Mobile Services location: the fused provider hands on to the platform LocationManager.
package com.huawei.hms.location;

/** Whether fixes can be had: some platform provider is enabled. */
public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) { this.available = available; }

    public boolean isLocationAvailable() { return available; }
}
