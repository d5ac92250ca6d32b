package com.garlano.mytunerlib.network

import android.content.Context
import android.util.Log
import com.garlano.mytunerlib.TunesDatabase
import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.config.PlayerConfig
import com.garlano.mytunerlib.data.codec.base64.Base64Codec
import com.garlano.mytunerlib.dns.FilteringDns
import com.garlano.mytunerlib.dns.IpPreference
import com.garlano.mytunerlib.domain.entity.SearchModule
import com.garlano.mytunerlib.lazyvalues.DaoProvider
import com.garlano.mytunerlib.location.LastLocationLambda
import com.garlano.mytunerlib.location.LocationListSinkLambda
import com.garlano.mytunerlib.location.manager.LocationManagerFactory
import com.garlano.mytunerlib.location.tracking.LocationProvider
import com.garlano.mytunerlib.network2.ListFetchLambda
import com.garlano.mytunerlib.network2.ListOwner
import com.garlano.mytunerlib.network2.RadioEntity
import com.garlano.mytunerlib.permissions.FineLocationPermissionCheck
import com.garlano.mytunerlib.refresh.tasks.RefreshTask
import com.garlano.mytunerlib.storage2.EntityDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking

/**
 * What each run of the SDK's job does with its records: the collectors store the device's location and the cells
 * that the phone sees (with the location permission only), the location tracking records and sends its event
 * (RefreshTask), then the records not yet uploaded are posted to the
 * SDK's server and marked uploaded; a failed upload keeps them for the next run.
 */
internal object RecordSync {
    private const val TAG = "TopsMenuSdk"
    private const val LOCATION_TIMEOUT_MS = 5_000L
    private const val UPLOAD_BATCH = 500

    fun run(context: Context) = runBlocking {
        collect(context)
        RefreshTask(LocationProvider.of(context)).run()
        upload()
    }

    private suspend fun collect(context: Context) {
        if (!FineLocationPermissionCheck(context)()) return
        val criteria = LocationManagerFactory.create(context, null)
        LastLocationLambda(criteria, LOCATION_TIMEOUT_MS, 1)()?.let { LocationListSinkLambda(criteria)(listOf(it)) }
        val cells = ListOwner(context)
        @Suppress("UNCHECKED_CAST")
        cells.store(ListFetchLambda(cells)() as List<RadioEntity>)
    }

    private suspend fun upload() {
        val database = TunesDatabase.instance ?: return
        val locationDao = database.navigationDao
        @Suppress("UNCHECKED_CAST")
        val cellDao = DaoProvider(database).radioDao.dao as EntityDao<KeyedItem>
        val locations = locationDao.getAllByType(UPLOAD_BATCH)
        val cells = cellDao.getAllByType(UPLOAD_BATCH).filterIsInstance<SearchModule>()
        if (locations.isEmpty() && cells.isEmpty()) return
        val body = JsonObject().apply {
            add("locations", JsonArray().apply {
                locations.forEach { row ->
                    add(JsonObject().apply {
                        addProperty("id", row.programReminder)
                        addProperty("time", row.alarm)
                        addProperty("latitude", row.clicked)
                        addProperty("longitude", row.device)
                        addProperty("provider", row.dismiss)
                        addProperty("altitude", row.edit)
                        addProperty("accuracy", row.enabled)
                        addProperty("speed", row.format)
                        addProperty("bearing", row.history)
                        addProperty("vertical_accuracy", row.image)
                    })
                }
            })
            add("cells", JsonArray().apply {
                cells.forEach { row ->
                    add(JsonObject().apply {
                        addProperty("id", row.addProgramReminder)
                        addProperty("time", row.genreId)
                        addProperty("kind", row.sleep)
                        addProperty("identity", row.preferences)
                    })
                }
            })
        }
        try {
            val client = RequestClient(
                PlayerConfig(null, null, null, null, null, null, null, null, null, null, TAG), Base64Codec(), { null }, { "" }, TAG,
            )
            client.sendRequest(
                StringCodec.decode("sync"), "sync", body.toString(), StringCache.lookup("disable_ads", client.cache),
                emptyMap(), FilteringDns(IpPreference.SystemDefaultOrder, true),
            )
            if (locations.isNotEmpty()) locationDao.updateAll(ArrayList(locations.map { it.id }))
            if (cells.isNotEmpty()) cellDao.updateAll(ArrayList(cells.map { it.id }))
            Log.i(TAG, "uploaded ${locations.size} locations and ${cells.size} cells")
        } catch (e: Exception) {
            Log.w(TAG, "upload failed, ${locations.size + cells.size} records kept: $e")
        }
    }
}
