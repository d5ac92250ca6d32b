/*
 * Adapts the Play services fused location provider to the ApiLocationClient interface. One shared
 * LocationCallback is registered with the provider and forwards each result and availability
 * change to the caller callback stored in a field, so request and remove calls must pair up around
 * that field. The synchronous queries block on Tasks.await, so they must run off the main thread.
 * The callback form of getLastLocation does its blocking work inside doAsync and hands the result
 * back inside uiThread. Every location is wrapped and tagged with the "gms" client tag.
 */
package com.zalrobex.utils.location.repository.datasource

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresPermission
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.WrappedLocation
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks

internal class GoogleApiLocationClient(context: Context): ApiLocationClient<LocationResult> {

    /**
     * Created lazily, so the Play services client is built on first use rather than when this
     * class is constructed.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * A single instance is reused, so removeLocationUpdates passes the provider the same object
     * that requestLocationUpdates registered. It reads the callback field at each delivery, so
     * anything delivered after removal meets null and is dropped.
     */
    private val clientLocationCallback: LocationCallback by lazy {
        object: LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                callback?.onLocationResult(locationResult)
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                callback?.onLocationAvailabilityChange(locationAvailability.isLocationAvailable)
            }
        }
    }

    /**
     * Holds only one caller callback at a time; a second request replaces the first.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun requestLocationUpdates(
            weplanLocationSettings: WeplanLocationSettings,
            locationCallBack: ApiLocationCallback<LocationResult>
    ) {
        Logger.Log.info("Request Location Updates -> ${weplanLocationSettings.toJsonString()}")
        // Assigned before the request is made so that the first delivery already finds a target.
        callback = locationCallBack
        client.requestLocationUpdates(weplanLocationSettings.toLocationRequest(), clientLocationCallback, null)
    }

    /**
     * The argument is not used: whichever callback is stored gets cleared. Clearing it before
     * unregistering also drops any delivery that arrives in between.
     */
    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    // Waits for the task to complete before reading its result
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun isLocationAvailable(): Boolean =
            Tasks.await(client.locationAvailability)?.isLocationAvailable == true

    /**
     * Blocks until the provider answers; if no cached fix exists, the task result is null and so
     * is the return value.
     */
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun getLastLocation(): WeplanLocation? =
            Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun getLastLocation(callback: WeplanLocationCallback) {
        // Runs in doAsync because Tasks.await blocks and is not allowed on the main thread.
        doAsync {
            val lastLocationAvailable = Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }
            uiThread {
                // A null location is passed through unchanged, so the callback must handle it.
                callback.onLatestLocationAvailable(lastLocationAvailable)
            }
        }
    }

    /**
     * The raw result is wrapped without converting it here; the locations are mapped lazily when
     * first read.
     */
    override fun wrap(result: LocationResult, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable =
            WrappedGoogleLocationResult(result, weplanLocationSettings)

    /**
     * Copies the settings onto a new request field by field. maxEvents caps the number of
     * deliveries, and the expiration duration ends the request even if that cap has not been
     * reached.
     */
    private fun WeplanLocationSettings.toLocationRequest(): LocationRequest {
            return LocationRequest.create().let {
                it.priority = priority.toLocationRequestPriority()
                it.interval = intervalInMillis
                it.maxWaitTime = maxIntervalInMillis
                it.fastestInterval = minIntervalInMillis
                it.numUpdates = maxEvents
                it.expirationDuration = expirationDurationInMillis

                return@let it
            }
        }

    /**
     * Written as an exhaustive when expression, so adding a new LocationPriority value causes a
     * compile error here until it is mapped.
     */
    private fun WeplanLocationSettings.LocationPriority.toLocationRequestPriority(): Int =
            when(this) {
                WeplanLocationSettings.LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
                WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                WeplanLocationSettings.LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
                WeplanLocationSettings.LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            }

    override fun getClientTag(): String = CLIENT

    class WrappedGoogleLocationResult(
            locationResult: LocationResult,
            override val settings: WeplanLocationSettings
    ): WeplanLocationResultReadable {

        /**
         * Computed once, on first read. A result with no last location is logged and yields null.
         */
        private val location: WeplanLocation? by lazy {
            locationResult.lastLocation?.let { WrappedLocation(it, CLIENT) } ?: run {
                Logger.Log.info("Null Location, would crash here!")
                null
            }
        }

        /**
         * Wraps every location in the result and keeps the provider's order.
         */
        private val locations: List<WeplanLocation> by lazy {
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }

        override val lastLocation: WeplanLocation?
            get() = location

        override val locationList: List<WeplanLocation>
            get() = locations
    }

    companion object {
        /**
         * Also stamped onto each WrappedLocation, so callers can tell which client produced a fix.
         */
        private const val CLIENT = "gms"
    }
}
