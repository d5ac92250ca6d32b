package com.garlano.mytunerlib.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import com.garlano.mytunerlib.TunesDatabase
import com.garlano.mytunerlib.common.FileEntity
import com.garlano.mytunerlib.flow.RadioIdGenerator
import com.garlano.mytunerlib.pagecache.LocationClient
import com.garlano.mytunerlib.pagecache.LocationWrapper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * The SDK's location source: the fused client where there is one and the platform's LocationManager ([tracker]).
 * Reads the last known or a fresh location and stores location records in the SDK's database (table `file`).
 */
@SuppressLint("MissingPermission")
class LocationCriteria(val locationClient: LocationClient?, val tracker: LocationTracker) {

    val lazyLooper: Lazy<Looper> = lazy { Looper.getMainLooper() }

    private val manager: LocationManager? get() = (tracker as LocationWrapper).manager

    /** The newest location that an enabled provider knows, or null when none answers within [timeoutMs]. */
    suspend fun getLastLocation(timeoutMs: Long): Location? = withTimeoutOrNull(timeoutMs) {
        val manager = manager ?: return@withTimeoutOrNull null
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    /** A fresh location from the first enabled provider, asked up to [numRetries] times for [timeoutMs] each. */
    suspend fun getLocationWithRetries(numRetries: Int, timeoutMs: Long): Location? {
        val manager = manager ?: return null
        val provider = manager.getProviders(true).firstOrNull { it != LocationManager.PASSIVE_PROVIDER } ?: return null
        repeat(numRetries) {
            withTimeoutOrNull(timeoutMs) { currentLocation(manager, provider) }?.let { return it }
        }
        return null
    }

    private suspend fun currentLocation(manager: LocationManager, provider: String): Location? =
        suspendCancellableCoroutine { continuation ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val signal = CancellationSignal()
                continuation.invokeOnCancellation { signal.cancel() }
                manager.getCurrentLocation(provider, signal, Runnable::run) { continuation.resume(it) }
            } else {
                val listener = LocationListener { continuation.resume(it) }
                continuation.invokeOnCancellation { manager.removeUpdates(listener) }
                @Suppress("DEPRECATION")
                manager.requestSingleUpdate(provider, listener, lazyLooper.value)
            }
        }

    /** Stores each location as a record not yet uploaded; returns their row ids. */
    fun storeLocations(locations: List<Location>): List<Long> {
        val dao = TunesDatabase.instance?.navigationDao ?: return emptyList()
        return locations.map { location ->
            val now = System.currentTimeMillis()
            dao.insert(
                FileEntity(
                    0L, now, location.time, location.latitude, location.longitude, location.provider ?: "",
                    if (location.hasAltitude()) location.altitude else null,
                    if (location.hasAccuracy()) location.accuracy else null,
                    if (location.hasSpeed()) location.speed else null,
                    if (location.hasBearing()) location.bearing else null,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null,
                    false, RadioIdGenerator.generate(now),
                )
            )
        }
    }
}
