/*
 * Builds a lookup from Android manifest permission names to integer codes, creating a fresh
 * HashMap on every call, so callers can change their copy without touching anyone else's.
 */
package com.garlano.mytunerlib.permissions

object PermissionCodeMap : () -> HashMap<String, Int> {
    /**
     * Codes run 1 through 15, then 17, so no entry has 16; a permission missing here gives null on
     * get.
     */
    override operator fun invoke(): HashMap<String, Int> = hashMapOf(
        android.Manifest.permission.ACCESS_BACKGROUND_LOCATION to 1,
        android.Manifest.permission.ACCESS_FINE_LOCATION to 2,
        android.Manifest.permission.ACCESS_COARSE_LOCATION to 3,
        android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS to 4,
        android.Manifest.permission.ACTIVITY_RECOGNITION to 5,
        android.Manifest.permission.WAKE_LOCK to 6,
        android.Manifest.permission.RECEIVE_BOOT_COMPLETED to 7,
        android.Manifest.permission.ACCESS_WIFI_STATE to 8,
        android.Manifest.permission.ACCESS_NETWORK_STATE to 9,
        android.Manifest.permission.INTERNET to 10,
        android.Manifest.permission.BLUETOOTH to 11,
        android.Manifest.permission.BLUETOOTH_CONNECT to 12,
        android.Manifest.permission.BLUETOOTH_ADMIN to 13,
        android.Manifest.permission.BLUETOOTH_SCAN to 14,
        android.Manifest.permission.FOREGROUND_SERVICE to 15,
        android.Manifest.permission.NEARBY_WIFI_DEVICES to 17
    )
}
