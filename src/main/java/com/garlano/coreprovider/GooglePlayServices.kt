/*
 * Queries Google Play services through GoogleApiAvailability, returning a raw ConnectionResult
 * code, a strict success check, or a looser installed check.
 */
package com.garlano.coreprovider

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object GooglePlayServices {
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    @JvmStatic
    fun getAvailabilityResult(context: Context): Int =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context)

    @JvmStatic
    fun exists(context: Context): Boolean =
        when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
            // A required version update or an update in progress still counts as present, unlike
            // isAvailable, which needs SUCCESS.
            ConnectionResult.SUCCESS,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
            ConnectionResult.SERVICE_UPDATING -> true
            else -> false
        }
}
