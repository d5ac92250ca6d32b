package com.garlano.mytunerlib.location.tracking

import android.content.Context
import android.location.Location
import android.util.Log
import com.garlano.mytunerlib.DatabaseProvider
import com.garlano.mytunerlib.TunerEngine
import com.garlano.mytunerlib.config.report.SettingsConfig
import com.garlano.mytunerlib.core2.LocationEvent
import com.garlano.mytunerlib.core2.Tier
import com.garlano.mytunerlib.lazyvalues.ConfigFactory
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.location.LastLocationLambda
import com.garlano.mytunerlib.location.manager.LocationManagerFactory
import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor
import com.garlano.mytunerlib.permissions.FineLocationPermissionCheck
import com.garlano.mytunerlib.protocol.FailedResponse
import com.garlano.mytunerlib.refresh.tasks.DispatchTask
import com.garlano.mytunerlib.refresh.tasks.TaskSource
import com.garlano.mytunerlib.sync.SyncListener

/** The SDK's location tracking source; ConfigLookupFunction builds its "auto_start" pending intent from [context]. */
class LocationProvider(val context: Context) : TaskSource {
    /** The network monitor whose Wi-Fi scan startScan starts, made as ConfigFactory makes it. */
    val repository: WifiNetworkMonitor by lazy { ConfigFactory.create(context, false) }

    /** The tracking's settings: their defaults (no server config names them). */
    val settings = SettingsConfig(null as Boolean?, null, null, null, null, null, null, null, null, null, null)

    /** The SDK's preference store, where the recorder keeps each tier's last record time. */
    val preferences: PreferenceStore get() = PreferenceStore(DatabaseProvider.createDatabase(context, false).preferences.prefs)

    override val locationRecorder by lazy { LocationEventRecorder(this) }

    override val syncListener: SyncListener by lazy { TunerEngine.syncListener(context) }

    /** Each tier is recorded only with the location permission. */
    fun isPermitted(tier: Tier): Boolean = FineLocationPermissionCheck(context)()

    /** The last known location, else a fresh one asked up to [maxRetries] times for [timeoutMs] each; [jitterMs] is not used. */
    suspend fun getLocation(timeoutMs: Long, maxRetries: Int, jitterMs: Long): Location? =
        LastLocationLambda(LocationManagerFactory.create(context, null), timeoutMs, maxRetries)()

    /** A recorded event goes on to the SDK's server (DispatchTask); a failed send is logged, the event not kept. */
    suspend fun dispatch(event: LocationEvent) {
        val result = DispatchTask(event, this).run()
        if (result is FailedResponse) Log.w(TunerEngine.TAG, "location event not sent: ${result.error}")
    }

    companion object {
        @Volatile
        private var instance: LocationProvider? = null

        /** The tracking source of the application that [context] belongs to. */
        fun of(context: Context): LocationProvider = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext }
                ?: LocationProvider(context.applicationContext).also { instance = it }
        }
    }
}
