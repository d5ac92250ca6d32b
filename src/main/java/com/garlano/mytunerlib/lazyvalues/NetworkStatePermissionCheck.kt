/*
 * Reports whether the held context has ACCESS_NETWORK_STATE permission, asking NetworkStateChecker
 * again on every call.
 */
package com.garlano.mytunerlib.lazyvalues

import android.Manifest
import android.content.Context
import com.garlano.mytunerlib.flow2.platform.permissions.NetworkStateChecker

internal class NetworkStatePermissionCheck(private val context: Context) : () -> Any? {
    override fun invoke(): Any? = NetworkStateChecker.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
}
