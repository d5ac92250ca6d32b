package com.garlano.mytunerlib.core2

import android.Manifest
import android.content.Context
import com.garlano.mytunerlib.flow2.platform.permissions.NetworkStateChecker

/** Tells whether the app holds a location permission (fine or coarse); SessionLauncher hands it to its SyncCoordinator. */
open class LocationPermissionChecker(private val context: Context) : () -> Boolean {
    override fun invoke(): Boolean =
        NetworkStateChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            NetworkStateChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
}
