package com.garlano.mytunerlib.location.tracking

import android.net.ConnectivityManager
import com.garlano.mytunerlib.config.report.HighPriority
import com.garlano.mytunerlib.config.report.LowPriority
import com.garlano.mytunerlib.config.report.MediumPriority
import com.garlano.mytunerlib.config.report.Priority
import com.garlano.mytunerlib.config.report.SettingsConfig
import com.garlano.mytunerlib.core2.DefaultTier
import com.garlano.mytunerlib.core2.LocationEvent
import com.garlano.mytunerlib.core2.PrimaryTier
import com.garlano.mytunerlib.core2.SecondaryTier
import com.garlano.mytunerlib.core2.Tier
import com.garlano.mytunerlib.errors.BothConnected
import com.garlano.mytunerlib.errors.NetworkState
import com.garlano.mytunerlib.errors.NoneConnected
import com.garlano.mytunerlib.errors.OnlyFirstConnected
import com.garlano.mytunerlib.errors.OnlySecondConnected
import com.garlano.mytunerlib.location.manager.request.GeoPoint
import com.garlano.mytunerlib.model2.Variant0Index
import com.garlano.mytunerlib.model2.Variant1Index
import com.garlano.mytunerlib.model2.Variant2Index
import com.garlano.mytunerlib.modes.geo.util.LocationUtils
import com.garlano.mytunerlib.pagecache.LifecycleRegistry
import com.garlano.mytunerlib.pagecache.registry.defaultLifecycleRegistry
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs
import kotlin.math.round

class LocationEventRecorder(
    private val source: LocationProvider,
    lifecycle: LifecycleRegistry = defaultLifecycleRegistry()
) {

    private val settings: SettingsConfig = source.settings

    private val mutex = Mutex()

    @Volatile
    private var recentEvents: List<LocationEvent?> = emptyList()

    init {
        lifecycle.addObserver(RecorderLifecycleObserver(this))
    }

    suspend fun buildEvent(
        source: Tier,
        level: Priority?
    ): LocationEvent? {
        if (!this.source.isPermitted(source)) return null

        val location = this.source.getLocation(
            timeoutMs = settings.bufferSize,
            maxRetries = settings.maxRetries,
            jitterMs = settings.bufferSize
        ) ?: return null

        val monitor = this.source.repository
        val effectiveLevel = level ?: when (monitor.state) {
            is Variant0Index -> HighPriority.instance
            is Variant1Index -> MediumPriority.instance
            is Variant2Index -> LowPriority.instance
        }

        val wifi: Boolean = if (monitor.isPermitted()) {
            monitor.activeNetworkInfo?.wifi == true
        } else {
            monitor.isNetworkTypeConnected(ConnectivityManager.TYPE_WIFI)
        }
        val mobile: Boolean = if (monitor.isPermitted()) {
            monitor.activeNetworkInfo?.mobile == true
        } else {
            monitor.isNetworkTypeConnected(ConnectivityManager.TYPE_MOBILE)
        }

        val connectivity: NetworkState = when {
            wifi && mobile -> BothConnected
            wifi           -> OnlyFirstConnected
            mobile         -> OnlySecondConnected
            else           -> NoneConnected
        }

        // Coordinates are rounded to two decimal places.
        val point: GeoPoint? = if (!LocationUtils.isInvalid(location)) {
            val lat = round(location.latitude * 100.0) / 100.0
            val lng = round(location.longitude * 100.0) / 100.0
            GeoPoint(lat, lng, location.time)
        } else null

        return point?.let {
            LocationEvent(
                latitude = it.latitude,
                longitude = it.longitude,
                level = effectiveLevel.level,
                connectivity = connectivity.code,
                source = source,
                timestamp = System.currentTimeMillis()
            )
        }
    }

    suspend fun recordEvent(event: LocationEvent) {
        mutex.withLock {
            if (isDuplicate(event)) return
            recentEvents = recentEvents.plus(event).trim()
            this.source.dispatch(event)

            val now = System.currentTimeMillis()
            val prefs = source.preferences
            prefs.prefs.edit().putLong(prefs.keyFor(event.source), now).commit()
        }
    }

    // An event is a duplicate when an equal one was recorded within the window of its source.
    private fun isDuplicate(event: LocationEvent): Boolean {
        val windowMs = when (event.source) {
            PrimaryTier -> settings.writeTimeout
            SecondaryTier -> settings.connectTimeout
            DefaultTier -> settings.pollInterval
        }
        return recentEvents.any { previous ->
            if (previous == null) return@any false
            if (previous.level != event.level) return@any false
            if (previous.latitude != event.latitude) return@any false
            if (previous.longitude != event.longitude) return@any false
            if (previous.connectivity != event.connectivity) return@any false
            abs(event.timestamp - previous.timestamp) <= windowMs
        }
    }
}
