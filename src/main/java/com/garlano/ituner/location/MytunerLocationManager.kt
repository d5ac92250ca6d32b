/*
 * Keeps the device's last known location in preferences and handles the location permission
 * requests that lead to it. triggerLocationUpdate either asks for coarse and fine location
 * permission or, when one is already held, asks the LocationProvider for its last location. The
 * provider callback stores latitude and longitude as strings and broadcasts a LOCATION_UPDATED
 * event. After a permission dialog, the activity must pass the result to
 * onRequestPermissionsResult, which records a timestamp and, if the user granted access, runs the
 * same lookup. The read-side properties parse the stored strings back into MytunerLocation values,
 * and GPS coordinates take precedence over IP ones.
 */
package com.garlano.ituner.location

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlano.coreprovider.location.LocationProvider
import com.garlano.ituner.MyApplication
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.garlano.coreprovider.location.LocationValue

object MytunerLocationManager {
    /**
     * This is read from MyApplication.instance on each access, so preference calls never depend on
     * the caller's context.
     */
    private val application: Application
        get() = MyApplication.instance

    /**
     * The getter is renamed for the JVM because a getter named getLastLocationAnySource would
     * clash with the explicit function of that name below. For example, with no GPS keys stored
     * but IP keys present, the result carries Source.NETWORK_IP.
     */
    @JvmStatic
    val lastLocationAnySource: MytunerLocation?
    @JvmName("lastLocationAnySource") get() = lastLocationGps ?: lastLocationIp

    @JvmStatic
    fun getLastLocationAnySource(): MytunerLocation? = lastLocationAnySource

    @JvmStatic
    val lastLocationGps: MytunerLocation?
    get() {
        try {
            val locationLatString = PreferencesHelpers.getStringSetting(application, R.string.pref_key_location_latitude, null)
            val locationLongString = PreferencesHelpers.getStringSetting(application, R.string.pref_key_location_longitude, null)

            return if(locationLatString != null && locationLongString != null){
                MytunerLocation(locationLatString.toDouble(), locationLongString.toDouble(), MytunerLocation.Source.GPS)
            } else{
                null
            }
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
        }

        return null
    }

    @JvmStatic
    val lastLocationIp: MytunerLocation?
        get() {
            try {
                // A missing key ends the lookup with null, so a lone latitude or longitude never
                // produces a location.
                val locationLatString = PreferencesHelpers.getStringSetting(application, R.string.pref_key_location_ip_latitude, null) ?: return null
                val locationLongString = PreferencesHelpers.getStringSetting(application, R.string.pref_key_location_ip_longitude, null) ?: return null

                return MytunerLocation(locationLatString.toDouble(), locationLongString.toDouble(), MytunerLocation.Source.NETWORK_IP)
            } catch (exception: NumberFormatException) {
                exception.printStackTrace()
            }

            return null
        }

    /**
     * This is 0 when no permission result has been recorded.
     */
    private val lastRequestTimestamp: Long
        get() = PreferencesHelpers.getLongSetting(application, R.string.pref_key_location_last_timestamp, 0)

    private val PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Asynchronously request location permission and update if needed
     * @param activity Current activity
     * @param requestCode The request code passed in requestPermissions to report result to onRequestPermissionsResult
     */
    @JvmStatic
    fun triggerLocationUpdate(activity: Activity, requestCode: Int) {
        // Either permission alone is enough to skip the dialog and go straight to the provider.
        if(!hasCoarseOrFinePermission(activity)){
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode)
        } else{
            triggerUpdatePhysicalLocation(activity)
        }
    }

    /**
     * OVERLOAD - Asynchronously request location permission and update if needed
     * @param fragment Current fragment
     * @param requestCode The request code passed in requestPermissions to report result to onRequestPermissionsResult
     */
    @JvmStatic
    fun triggerLocationUpdate(fragment: Fragment, requestCode: Int) {
        // The request goes through the fragment, so the result arrives at the fragment's own
        // onRequestPermissionsResult.
        val context = fragment.requireContext()
        if(!hasCoarseOrFinePermission(context)){
            fragment.requestPermissions(PERMISSIONS, requestCode)
        } else{
            triggerUpdatePhysicalLocation(context)
        }
    }

    /**
     * Call from activity onRequestPermissionsResult
     */
    fun onRequestPermissionsResult(activity: Activity, permissions: Array<String>, grantResults: IntArray){
        // A result counts only if it mentions a location permission, so results for other
        // permissions are ignored. The first granted entry stops the search. For example,
        // permissions [FINE] with results [GRANTED] sets both flags.
        var requested = false
        var hasPermission = false
        for (perm in PERMISSIONS){
            val indexInResults = permissions.indexOf(perm)
            if(indexInResults != -1){
                requested = true
                if(grantResults[indexInResults] == PackageManager.PERMISSION_GRANTED){
                    hasPermission = true
                    break
                }
            }
        }
        if(requested){
            // The timestamp is stored whether the user granted or denied the request.
            updateLastRequestTimestamp()

            if (hasPermission)
                triggerUpdatePhysicalLocation(activity)
        }
    }

    @JvmStatic
    fun hasCoarseOrFinePermission(c: Context): Boolean{
        return PERMISSIONS.any {ContextCompat.checkSelfPermission(c, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun hasCoarseAndFinePermission(c: Context): Boolean{
        return PERMISSIONS.all {ContextCompat.checkSelfPermission(c, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun needsAnyPermissionRationale(activity: Activity): Boolean{
        // Returns false if either permission is held. Otherwise it returns true when the system
        // would show a rationale for either permission.
        if(!hasCoarseOrFinePermission(activity)){
            return PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        }
        else return false
    }

    private fun triggerUpdatePhysicalLocation(context: Context) {
        val provider: LocationProvider = LocationProvider.getProvider(context)

        // Both coordinates are saved in one batch edit, as strings that lastLocationGps parses
        // back, before listeners are notified.
        val locationValueCallback: (LocationValue) -> Unit = { locationValue ->
            PreferencesHelpers.setBatchSettings(context) { editor ->
                editor.putString(context.getString(R.string.pref_key_location_latitude), locationValue.latitude.toString())
                editor.putString(context.getString(R.string.pref_key_location_longitude), locationValue.longitude.toString())
            }

            // Notify
            EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED")
        }

        // Nothing is stored or broadcast unless the provider calls the callback.
        provider.getLastLocation(locationValueCallback, null)
    }

    private fun hasAllPermissions(c: Context): Boolean{
        return PERMISSIONS.all {ContextCompat.checkSelfPermission(c, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Stores the time of the latest location permission request result
     */
    private fun updateLastRequestTimestamp() {
        val now = System.currentTimeMillis()
        PreferencesHelpers.setLongSetting(application, R.string.pref_key_location_last_timestamp, now)
    }
}
