/*
 * Callback contract for device identifier retrieval and geolocation permission results, neither of
 * which carries a payload.
 */
package com.calsavex.ads.device;

public abstract class DeviceEventsListener {
    public abstract void onDeviceIdRetrieved();
    public abstract void onGeoPermissionRequestResult();
}
