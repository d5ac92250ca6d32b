package com.garlano.mytunerlib.location.tracking

import android.content.Context
import android.location.Location
import com.garlano.mytunerlib.DatabaseProvider
import com.garlano.mytunerlib.config.report.SettingsConfig
import com.garlano.mytunerlib.core2.LocationEvent
import com.garlano.mytunerlib.core2.Tier
import com.garlano.mytunerlib.lazyvalues.ConfigFactory
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.location.LastLocationLambda
import com.garlano.mytunerlib.location.manager.LocationManagerFactory
import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor
import com.garlano.mytunerlib.permissions.FineLocationPermissionCheck
import com.garlano.mytunerlib.refresh.tasks.TaskSource

/** The SDK's location tracking source; ConfigLookupFunction builds its "auto_start" pending intent from [context]. */
class LocationProvider2(val context: Context) : TaskSource {
    /** The network monitor whose Wi-Fi scan startScan starts, made as ConfigFactory makes it. */
    val repository: WifiNetworkMonitor by lazy { ConfigFactory.create(context, false) }

    /** The tracking's settings: their defaults (no server config names them). */
    val settings = SettingsConfig(null as Boolean?, null, null, null, null, null, null, null, null, null, null)

    /** The SDK's preference store, where the recorder keeps each tier's last record time. */
    val preferences: PreferenceStore get() = PreferenceStore(DatabaseProvider.createDatabase(context, false).preferences.prefs)

    override val locationRecorder by lazy { LocationEventRecorder(this) }

    /** Each tier is recorded only with the location permission. */
    fun isPermitted(tier: Tier): Boolean = FineLocationPermissionCheck(context)()

    /** The last known location, else a fresh one asked up to [maxRetries] times for [timeoutMs] each; [jitterMs] is not used. */
    suspend fun getLocation(timeoutMs: Long, maxRetries: Int, jitterMs: Long): Location? =
        LastLocationLambda(LocationManagerFactory.create(context, null), timeoutMs, maxRetries)()

    /** A recorded event goes on to the server (DispatchTask: left out, see build/left-out.txt). */
    suspend fun dispatch(event: LocationEvent) {
    }

    companion object {
        @Volatile
        private var instance: LocationProvider2? = null

        /** The tracking source of the application that [context] belongs to. */
        fun of(context: Context): LocationProvider2 = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext }
                ?: LocationProvider2(context.applicationContext).also { instance = it }
        }
    }
}
