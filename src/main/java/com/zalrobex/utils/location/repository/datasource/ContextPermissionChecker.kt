/*
 * Answers the permission check from the Android application context. The result is true when
 * coarse or fine location is granted for the current process id and uid. Coarse is checked first,
 * so fine is checked only when coarse is denied.
 */
package com.zalrobex.utils.location.repository.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

class ContextPermissionChecker(private val context: Context) :
    ClientPermissionChecker {

    override fun hasLocationPermission(): Boolean =
        hasNetworkLocationPermission() || hasFusedLocationPermission()

    private fun hasFusedLocationPermission(): Boolean =
        context.applicationContext.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    private fun hasNetworkLocationPermission(): Boolean =
        context.applicationContext.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Throws IllegalArgumentException for a null permission name. Both callers pass non-null
     * manifest constants.
     */
    private fun Context.isPermissionGranted(permission: String?): Boolean =
        permission?.let {
            checkPermission(it, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
        } ?: throw IllegalArgumentException("permission is null")
}
