/*
 * Groups the SQLite data sources for synced measurement events, one per event kind, each pairing
 * an entity type with the snapshot type it stores. Every nested class hands the shared base a
 * lambda that builds a new, empty entity of its kind, and fixes the generic pair through its type
 * arguments. Seven nested classes are concrete and need only a context. LocationCell and Ping are
 * abstract and also take on a repository interface, so each needs a subclass before it can be
 * created.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.weplansdk.DataEvent
import com.zalrobex.weplansdk.SaveResult
import com.zalrobex.weplansdk.IndoorSnapshot
import com.zalrobex.weplansdk.WebSnapshot
import com.zalrobex.weplansdk.LocationCellRepository
import com.zalrobex.weplansdk.NetworkDevicesSnapshot
import com.zalrobex.weplansdk.PhoneCallSnapshot
import com.zalrobex.weplansdk.LocationCellSnapshot
import com.zalrobex.weplansdk.LocationCellInfo
import com.zalrobex.weplansdk.VideoSnapshot
import com.zalrobex.weplansdk.PingSnapshot
import com.zalrobex.weplansdk.GlobalThroughputSnapshot
import com.zalrobex.weplansdk.PingRepository
import com.zalrobex.weplansdk.SpeedTestSnapshot

/**
 * Being sealed, its direct subclasses are the nine nested here. The where clause ties each entity
 * to its own snapshot type, so a SyncableEntity<X> can only pair with snapshots of type X, and X
 * must be a DataEvent.
 */
sealed class SyncableEventDataSource<ENTITY, SNAPSHOT>(
    context: Context,
    factory: () -> ENTITY
) : SyncableEventSdkDataOrmLiteDataSource<ENTITY, SNAPSHOT>(context, factory)
        where ENTITY : SyncableEntity<SNAPSHOT>, SNAPSHOT : DataEvent {

    /**
     * The factory lambda runs on each call and returns a new LocationCellEntity, never a shared
     * instance.
     */
    abstract class LocationCell(context: Context) : SyncableEventDataSource<LocationCellEntity, LocationCellSnapshot>(
        context,
        { LocationCellEntity() }
    ), LocationCellRepository {

        // Re-declared abstract, so a concrete subclass must write this query over a save result, a
        // start and end window, an interval and a table name; it may return null.
        abstract override fun getLatest(saveResult: SaveResult, startWindow: Long, endWindow: Long, interval: Long, table: String): LocationCellInfo?
    }

    /**
     * Also takes on PingRepository bound to PingEntity, so any of its members the base does not
     * implement must come from a subclass.
     */
    abstract class Ping(context: Context) : SyncableEventDataSource<PingEntity, PingSnapshot>(
        context,
        { PingEntity() }
    ), PingRepository<PingEntity>

    class NetworkDevices(context: Context) : SyncableEventDataSource<NetworkDevicesEntity, NetworkDevicesSnapshot>(
        context,
        { NetworkDevicesEntity() }
    )

    class GlobalThroughput(context: Context) : SyncableEventDataSource<GlobalThroughputEntity, GlobalThroughputSnapshot>(
        context,
        { GlobalThroughputEntity() }
    )

    class SpeedTest(context: Context) : SyncableEventDataSource<SpeedTestEntity, SpeedTestSnapshot>(
        context,
        { SpeedTestEntity() }
    )

    class Web(context: Context) : SyncableEventDataSource<WebEntity, WebSnapshot>(
        context,
        { WebEntity() }
    )

    class Video(context: Context) : SyncableEventDataSource<VideoEntity, VideoSnapshot>(
        context,
        { VideoEntity() }
    )

    class Indoor(context: Context) : SyncableEventDataSource<IndoorEntity, IndoorSnapshot>(
        context,
        { IndoorEntity() }
    )

    class PhoneCall(context: Context) : SyncableEventDataSource<PhoneCallEntity, PhoneCallSnapshot>(
        context,
        { PhoneCallEntity() }
    )
}
