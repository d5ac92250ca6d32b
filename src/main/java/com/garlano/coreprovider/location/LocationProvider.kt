package com.garlano.coreprovider.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

interface LocationProvider {

    fun getLastLocation(success: (LocationValue) -> Unit, error: ((Throwable) -> Unit)?)

    companion object {
        @JvmStatic
        fun getProvider(context: Context): LocationProvider = LocationProviderImpl(context.applicationContext)

        @JvmStatic
        fun hasPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
