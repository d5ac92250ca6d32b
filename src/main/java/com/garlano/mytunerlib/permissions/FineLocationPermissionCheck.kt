/*
 * Implements the location permission check by asking NetworkStateChecker.hasPermission whether the
 * held Context has ACCESS_FINE_LOCATION; coarse location is not consulted.
 */
package com.garlano.mytunerlib.permissions

import android.content.Context
import com.garlano.mytunerlib.flow2.platform.permissions.NetworkStateChecker

class FineLocationPermissionCheck(
    private val context: Context
) : com.garlano.mytunerlib.core2.LocationPermissionChecker {
    override fun invoke(): Boolean = NetworkStateChecker.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
}
