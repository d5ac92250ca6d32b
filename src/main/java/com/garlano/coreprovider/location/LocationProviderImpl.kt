/*
 * Reads the device's last known location through the fused location client and passes it to
 * callbacks. A permission check gates the request. A null location, a task failure and a missing
 * permission all go to error; because error may be null, those outcomes can go unreported.
 */
package com.garlano.coreprovider.location

import android.content.Context

import com.google.android.gms.location.LocationServices

internal class LocationProviderImpl(
    private val context: Context
) : LocationProvider {

    override fun getLastLocation(success: (LocationValue) -> Unit, error: ((Throwable) -> Unit)?) {
        if ( LocationProvider.hasPermission( context ) ) {
            // A new client is created on each call, and the cached last location can be stale or
            // absent.
            LocationServices.getFusedLocationProviderClient( context )
                .also { fusedLocationProviderClient ->
                    fusedLocationProviderClient.lastLocation
                        .addOnSuccessListener { location: android.location.Location? ->
                            location?.let { location ->
                                LocationValue(
                                    location.latitude,
                                    location.longitude
                                ).apply {
                                    // Task listeners added without an executor run on the main
                                    // thread, so success does too.
                                    success( this )
                                }
                            } ?: error?.invoke( RuntimeException("Last location is not available") )
                        }
                        .addOnFailureListener { throwable ->
                            error?.invoke( throwable )
                        }
                }
        } else {
            error?.invoke( RuntimeException("Location permissions were not granted") )
        }
    }
}
