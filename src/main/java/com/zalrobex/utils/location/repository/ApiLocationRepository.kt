/*
 * Connects a platform location client with raw result type T to the repository interface. All
 * listeners share one client callback, which wraps each raw result with the current settings and
 * passes it to every listener. Client updates are requested when the first listener is added and
 * removed when the last one leaves. A settings change is saved to the data source, replaces the
 * cache and restarts the request. Permission checks come from the injected checker, and each
 * request is sent to the client from a uiThread block inside doAsync.
 */
package com.zalrobex.utils.location.repository

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.datasource.ApiLocationCallback
import com.zalrobex.utils.location.repository.datasource.ApiLocationClient
import com.zalrobex.utils.location.repository.datasource.ClientPermissionChecker
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.ExecutionException

internal class ApiLocationRepository<T>(
    permissionChecker: ClientPermissionChecker,
    private val client: ApiLocationClient<T>,
    private val locationSettingsDataSource: LocationSettingsDataSource<WeplanLocationSettings>) :
    WeplanLocationRepository,
    ClientPermissionChecker by permissionChecker {

    /**
     * Stays null until the first read or update. After that, getCurrentSettings returns it without
     * going back to the data source.
     */
    private var cachedSettings: WeplanLocationSettings? = null

    private val listeners: MutableList<WeplanLocationResultListener> by lazy {
        arrayListOf<WeplanLocationResultListener>()
    }

    /**
     * Built once and reused, so removeLocationUpdates receives the same instance that
     * requestLocationUpdates registered.
     */
    private val locationCallback: ApiLocationCallback<T> by lazy {
        object : ApiLocationCallback<T> {
            override fun onLocationResult(locationResult: T) {
                // Wraps with the settings in force when the result arrives, so results that come
                // in after updateSettings reflect the new settings.
                val readable = client.wrap(locationResult, getCurrentSettings())
                listeners.forEach { listener -> listener.onLocationResult(readable) }
            }

            override fun onLocationAvailabilityChange(available: Boolean) {
                listeners.forEach { listener -> listener.onLocationAvailabilityChange(available) }
            }
        }
    }

    /**
     * Saves and caches the settings first, so the queued request below reads them. Without
     * permission, only the stored settings change.
     */
    override fun updateSettings(settings: WeplanLocationSettings) {
        locationSettingsDataSource.update(settings)
        this.cachedSettings = settings

        if (hasLocationPermission()) {
            client.removeLocationUpdates(locationCallback)
            Logger.tag("ProfiledLocation").info("Requesting Location updates (settings)")
            Logger.tag("ProfiledLocation").info("Setting $settings")

            doAsync {
                uiThread{
                    // Reads the settings when the block runs, so a later update made before then
                    // is picked up.
                    client.requestLocationUpdates(getCurrentSettings(), locationCallback)
                }
            }
        }

        Logger.info("Updating LocationSettings to: ${settings.toJsonString()}")
    }

    /**
     * On the first call, loads the settings from the data source and caches them. Synchronized
     * because the background block in addLocationListener also calls it.
     */
    @Synchronized
    override fun getCurrentSettings(): WeplanLocationSettings =
        cachedSettings ?: locationSettingsDataSource.get().also { cachedSettings = it }

    override fun addLocationListener(listener: WeplanLocationResultListener) {
        // Without permission, the listener is dropped and nothing is requested.
        if (hasLocationPermission()) {
            listeners.add(listener)
            // Only the first listener starts a request. A second listener just joins the existing
            // fan-out.
            if (listeners.size == 1) {
                doAsync {
                    val currentSettings = getCurrentSettings()
                    Logger.tag("ProfiledLocation").info("Requesting Location updates (first)")
                    uiThread {
                        client.requestLocationUpdates(currentSettings, locationCallback)
                    }
                }
            }
        }
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        listeners.remove(listener)
        // Updates are stopped whenever the list ends up empty, even if the listener was never
        // registered.
        if (listeners.isEmpty()) {
            client.removeLocationUpdates(locationCallback)
        }
    }

    override fun isLocationAvailable(): Boolean =
        if (hasLocationPermission()) client.isLocationAvailable() else false

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getLastLocation(): WeplanLocation? =
        if (hasLocationPermission()) client.getLastLocation() else null

    /**
     * The callback is always answered: with null when permission is missing, otherwise by the
     * client.
     */
    override fun getLastLocation(callback: WeplanLocationCallback) {
        if (hasLocationPermission()) {
            client.getLastLocation(callback)
        } else {
            callback.onLatestLocationAvailable(null)
        }
    }

    override fun getClientTag(): String {
        return client.getClientTag()
    }

    /**
     * Re-adds each listener to the target, which runs its own permission check. Then it empties
     * this list and stops this client's updates.
     */
    override fun transferTo(locationRepository: WeplanLocationRepository) {
        listeners.forEach { locationRepository.addLocationListener(it) }
        listeners.clear()
        client.removeLocationUpdates(locationCallback)
    }
}
