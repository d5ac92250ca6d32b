/*
 * Adapts the Huawei Mobile Services fused location provider to the ApiLocationClient interface.
 * requestLocationUpdates stores the caller's callback and registers one lazily created HMS
 * LocationCallback. That callback forwards non-null results and availability changes to whichever
 * caller is currently stored, and removeLocationUpdates clears the caller and unregisters.
 * Settings become an HMS LocationRequest through toLocationRequest, and raw results are wrapped so
 * each location carries the "hms" client tag. Last-location and availability queries wait on HMS
 * tasks, and one getLastLocation overload moves that wait to a background thread.
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.WrappedLocation
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

internal class HuaweiApiLocationClient(context: Context): ApiLocationClient<LocationResult> {

    companion object {
        private const val CLIENT = "hms"
    }

    override fun getClientTag(): String = CLIENT

    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
    /**
     * A single HMS callback instance is reused so that removeLocationUpdates unregisters exactly
     * the object that was registered. It reads the callback field each time a result arrives, so
     * anything delivered after removal is silently dropped.
     */
    private val clientLocationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult == null) return
                callback?.onLocationResult(locationResult)
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                if (locationAvailability == null) return
                callback?.onLocationAvailabilityChange(locationAvailability.isLocationAvailable)
            }
        }
    }

    /**
     * Holds one caller at a time, so a second requestLocationUpdates call replaces the earlier
     * caller.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    override fun requestLocationUpdates(
        weplanLocationSettings: WeplanLocationSettings,
        locationCallBack: ApiLocationCallback<LocationResult>
    ) {
        callback = locationCallBack
        // Updates are delivered on the looper of the calling thread; Looper.myLooper() returns
        // null on a thread that has no looper.
        client.requestLocationUpdates(
            toLocationRequest(weplanLocationSettings),
            clientLocationCallback,
            Looper.myLooper()
        )
    }

    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        // The passed locationCallback is not compared with the stored one, so any call clears the
        // stored caller and unregisters.
        callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    override fun isLocationAvailable(): Boolean {
        // Tasks.await blocks the calling thread until the task completes, and a null availability
        // result is reported as false.
        return Tasks.await(client.locationAvailability)?.isLocationAvailable ?: false
    }

    override fun getLastLocation(): WeplanLocation? {
        return Tasks.await(client.lastLocation)
            ?.let {
                WrappedLocation(it, CLIENT)
            }
    }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        // The blocking await runs inside doAsync, and the result, which may be null, is delivered
        // to callback on the UI thread through uiThread.
        doAsync {
            Tasks.await(client.lastLocation)
                ?.let {
                    WrappedLocation(it, CLIENT)
                }
                .run {
                    uiThread {
                        callback.onLatestLocationAvailable(this)
                    }
                }

        }
    }

    override fun wrap(
        locationResult: LocationResult,
        weplanLocationSettings: WeplanLocationSettings
    ): WeplanLocationResultReadable = WrappedHuaweiLocationResult(locationResult, weplanLocationSettings)

    class WrappedHuaweiLocationResult(
        locationResult: LocationResult,
        override val settings: WeplanLocationSettings
    ): WeplanLocationResultReadable {
        // Both wrappers are built on first read and then cached for later reads.
        private val location: WeplanLocation by lazy {
            WrappedLocation(locationResult.lastLocation, CLIENT)
        }

        private val locations: List<WeplanLocation> by lazy {
            locationResult.locations.map {
                WrappedLocation(it, CLIENT)
            }
        }

        override val lastLocation: WeplanLocation get() = location

        override val locationList: List<WeplanLocation> get() = locations
    }

    /**
     * Copies each setting onto the matching request field. For example, maxEvents becomes
     * numUpdates, which caps how many updates are delivered.
     */
    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        return LocationRequest().apply {
            priority = toLocationRequestPriority(settings.priority)
            interval = settings.intervalInMillis
            maxWaitTime = settings.maxIntervalInMillis
            fastestInterval = settings.minIntervalInMillis
            numUpdates = settings.maxEvents
            expirationDuration = settings.expirationDurationInMillis
        }
    }

    /**
     * The when is exhaustive over LocationPriority, so adding a new priority value fails to
     * compile until it is mapped here.
     */
    private fun toLocationRequestPriority(priority: LocationPriority): Int {
        return when (priority) {
            LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
            LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }


}
