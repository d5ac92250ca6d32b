/*
 * Defines the upgrade steps for the SDK's SQLite schema, one subclass per schema version number.
 * The companion factory maps a version to its step, and each step's migrate works through shared
 * helpers at the bottom of the class. Those helpers resolve table names and DAOs from the ORMLite
 * annotations on the entity classes. ColumnMigration adds columns with ALTER TABLE only when they
 * are missing. EntityMigration rebuilds a whole table: it renames the table, recreates it from the
 * entity and copies the rows back. Steps use both the ORMLite connection source and the raw
 * SQLiteDatabase handle, so both must point at the same database.
 */
package com.zalrobex.sdk.core.database.sdk.changes

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AccessTokenEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AccountInfoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AccountInfo
import com.zalrobex.weplansdk.AccountSync
import com.zalrobex.weplansdk.CallStatusEnum
import com.zalrobex.weplansdk.CallTypeEnum
import com.zalrobex.weplansdk.CellDataNormalization
import com.zalrobex.weplansdk.CellDataNormalizationV2
import com.zalrobex.weplansdk.CellDataSettingsRepository
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.DataEvent
import com.zalrobex.weplansdk.DataRoamingEnum
import com.zalrobex.weplansdk.DatabaseChange
import com.zalrobex.weplansdk.DuplexModeEnum
import com.zalrobex.weplansdk.LocationGroupNormalization
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.NrStateEnum
import com.zalrobex.weplansdk.PingNormalization
import com.zalrobex.weplansdk.SubscriptionNormalization
import com.zalrobex.weplansdk.SyncInfo
import com.zalrobex.weplansdk.VideoNormalization
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableInfo
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * Base of every schema step. It keeps the ORMLite connection source privately for the shared
 * helpers below (createTable, getDao and the table-name lookup). Subclasses that use the source in
 * their own code store a second copy in their own constructor property.
 */
abstract class WeplanSdkDatabaseChange private constructor(private val connectionSource: ConnectionSource) : DatabaseChange {

    companion object {
        /**
         * Returns the step that brings the schema to version it. Crossing several versions takes
         * one step per number, in ascending order, because later steps alter tables that earlier
         * steps create. The context and the raw database handle go only to steps that read rows or
         * run ALTER TABLE.
         */
        fun create(
            context: Context,
            connectionSource: ConnectionSource,
            database: SQLiteDatabase,
            it: Int
        ): WeplanSdkDatabaseChange {
            // Any number not listed, including 1 and anything above 68, falls to the else branch
            // and gets NoOpChange, so every input yields a step whose migrate can be called.
            return when (it) {
                2 -> CreateBatteryStatusTable(connectionSource)
                // Versions that need no schema work still map to a step, so an upgrade loop never
                // meets a gap.
                3 -> NoOpChange(connectionSource)
                4 -> CreatePreferenceTable(connectionSource)
                5 -> NoOpChange(connectionSource)
                6 -> AddOptInColumn(connectionSource, database)
                7 -> CreateCellIdentityTable(connectionSource)
                8 -> MigrateAccountInfo(context, connectionSource, database)
                9 -> AddProviderIpRangeColumns(connectionSource, database)
                10 -> CreatePingTable(connectionSource)
                11 -> AddCellTimestampFlags(connectionSource, database)
                12 -> ClearWifiProviderRanges(connectionSource, database)
                13 -> CreateScanWifiSnapshotTable(connectionSource)
                14 -> CreateLocationGroupTable(connectionSource)
                // createTable uses create-if-not-exists, so this step leaves the table created by
                // version 14 untouched and builds it only when it is absent.
                15 -> RecreateLocationGroupTable(connectionSource)
                16 -> CreateGlobalThroughputTable(connectionSource)
                17 -> UpdateBatteryStatusTable(connectionSource, database)
                18 -> CreatePhoneCallTable(connectionSource)
                19 -> UpdateScanWifiSnapshotTable(connectionSource, database)
                20 -> NoOpChange(connectionSource)
                21 -> NoOpChange(connectionSource)
                22 -> UpdateLocationGroupTable(connectionSource, database)
                23 -> UpdateGlobalThroughputTable(connectionSource, database)
                24 -> AddPhoneCallMobilityColumns(connectionSource, database)
                25 -> AddPingStateColumns(connectionSource, database)
                26 -> NoOpChange(connectionSource)
                27 -> CreateIndoorTable(connectionSource)
                28 -> NoOpChange(connectionSource)
                29 -> CreateNetworkDevicesTable(connectionSource)
                30 -> AddDataRoamingColumn(connectionSource, database)
                31 -> AddWifiDataColumn(connectionSource, database)
                32 -> AddIndoorSimConnectionStatusColumn(connectionSource, database)
                33 -> AddSimConnectionStatusColumns(connectionSource, database)
                34 -> AddSdkVersionColumns(connectionSource, database)
                35 -> AddCallStatusColumn(connectionSource, database)
                36 -> CreateLocationCellTable(connectionSource)
                37 -> AddSecondaryCellsColumn(connectionSource, database)
                38 -> AddLocationCellConnectionColumns(connectionSource, database)
                39 -> AddNeighbouringCellsColumn(connectionSource, database)
                40 -> RemoveCallDeprecatedClasses(connectionSource)
                41 -> AddGlobalServiceStateColumn(connectionSource, database)
                42 -> AddDataConnectivityColumns(connectionSource, database)
                43 -> AddDeviceColumns(connectionSource, database)
                44 -> AddCoverageColumns(connectionSource, database)
                45 -> AddNrStateColumn(connectionSource, database)
                46 -> AddServiceStateColumns(connectionSource, database)
                47 -> AddSecondaryCellTypeColumns(connectionSource, database)
                // Same step as version 41. addColumn checks hasColumn first, so running it again
                // after version 41 changes nothing.
                48 -> AddGlobalServiceStateColumn(connectionSource, database)
                49 -> AddIndoorConnectivityColumns(connectionSource, database)
                50 -> CreateVideoTable(connectionSource)
                51 -> NormalizeDataV2(context, connectionSource, database)
                52 -> AddSubscriptionIdColumns(connectionSource, database)
                53 -> AddCarrierAggregationColumns(connectionSource, database)
                54 -> AddCellTimestampColumn(connectionSource, database)
                55 -> AddProcessInfoColumns(connectionSource, database)
                56 -> NormalizeDataV1(context, connectionSource, database)
                57 -> DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(connectionSource)
                58 -> AddAppForegroundColumns(connectionSource, database)
                59 -> AddIdleStateColumns(connectionSource, database)
                60 -> AddPrivateIpColumn(connectionSource, database)
                61 -> AddWifiTrafficColumns(connectionSource, database)
                62 -> AddCellDbmRangeColumns(connectionSource, database)
                63 -> CreateWebTable(connectionSource)
                64 -> AddSecondaryCellColumns(connectionSource, database)
                65 -> AddPhoneCallTypeColumn(connectionSource, database)
                66 -> AddCellCallTypeColumn(connectionSource, database)
                67 -> CreateSpeedTestTable(connectionSource)
                68 -> AddBytesHistogramColumn(connectionSource, database)
                else -> NoOpChange(connectionSource)
            }
        }
    }

    /**
     * SQLite fills an added column with its DEFAULT for rows already present, so every stored
     * throughput row ends up with the text '[]' in bytes_histogram.
     */
    class AddBytesHistogramColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "bytes_histogram", "[]")
        }
    }

    /**
     * Builds the speed test table from SpeedTestEntity's annotations and does nothing if the table
     * already exists.
     */
    class CreateSpeedTestTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            createTable(SpeedTestEntity::class.java)
        }
    }

    /**
     * Drops five tables through stub entity classes declared inside this step. The stubs exist
     * only to give ORMLite the table names.
     */
    class DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(
        private val connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {
        /**
         * Each drop has its own try, so a failure on one table does not stop the remaining drops.
         * Passing true also makes ORMLite ignore errors from the DROP statement itself.
         */
        override fun migrate() {
            try {
                TableUtils.dropTable<ScreenUsageEntity, Any>(connectionSource, ScreenUsageEntity::class.java, true)
            } catch (e: Exception) {
                // Do nothing
            }
            try {
                TableUtils.dropTable<MobilitySnapshotEntity, Any>(connectionSource, MobilitySnapshotEntity::class.java, true)
            } catch (e: Exception) {
                // Do nothing
            }
            try {
                TableUtils.dropTable<AppThroughputEntity, Any>(connectionSource, AppThroughputEntity::class.java, true)
            } catch (e: Exception) {
                // Do nothing
            }
            try {
                TableUtils.dropTable<ActiveSnapshotEntity, Any>(connectionSource, ActiveSnapshotEntity::class.java, true)
            } catch (e: Exception) {
                // Do nothing
            }
            try {
                TableUtils.dropTable<SdkLogInfoEntity, Any>(connectionSource, SdkLogInfoEntity::class.java, true)
            } catch (e: Exception) {
                // Do nothing
            }
        }

        /**
         * Each stub carries only the inherited _id field, which is enough for ORMLite to build
         * table info and name the table to drop.
         */
        @DatabaseTable(tableName = "screen_usage")
        class ScreenUsageEntity : BaseEntity()

        @DatabaseTable(tableName = "mobility")
        class MobilitySnapshotEntity : BaseEntity()

        @DatabaseTable(tableName = "app_throughput")
        class AppThroughputEntity : BaseEntity()

        @DatabaseTable(tableName = "active_snapshot")
        class ActiveSnapshotEntity : BaseEntity()

        @DatabaseTable(tableName = "log_info")
        class SdkLogInfoEntity : BaseEntity()
    }

    /**
     * Drops the call table through a stub entity. Unlike the step above, this drop has no try, so
     * an exception here propagates out of migrate.
     */
    class RemoveCallDeprecatedClasses(private val connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            TableUtils.dropTable<CallEntity, Any>(connectionSource, CallEntity::class.java, true)
        }

        @DatabaseTable(tableName = "call")
        class CallEntity : BaseEntity()
    }

    /**
     * Rebuilds the cell data and location group tables through their EntityMigration normalizers.
     * It extends ColumnMigration but adds no columns itself.
     */
    class NormalizeDataV1(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            // WeplanDateUtils is initialized with the context before any normalizer runs, so every
            // row the normalizers convert sees it set up.
            WeplanDateUtils.init(context)
            getEntities(connectionSource, database).forEach {
                // Each table is migrated in its own try. An exception is logged with the entity
                // class and the next normalizer still runs, so one failing table does not stop the
                // others from being rebuilt.
                try {
                    it.migrate()
                } catch (e: Exception) {
                    Logger.Log.error(e, "Error normalizing ${it.getEntityClass()}")
                }
            }
        }

        /**
         * The order of this list is the order in which the tables are renamed, recreated and
         * refilled.
         */
        private fun getEntities(connectionSource: ConnectionSource, database: SQLiteDatabase): List<EntityMigration<*, *, *>> {
            return listOf(
                CellDataNormalization(connectionSource, database),
                LocationGroupNormalization(connectionSource, database)
            )
        }

    }

    /**
     * Same flow as NormalizeDataV1, applied to four tables. It is mapped to version 51, so it runs
     * before NormalizeDataV1, which is mapped to 56.
     */
    class NormalizeDataV2(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            // Initialization comes first here too, before any table is rebuilt.
            WeplanDateUtils.init(context)
            getEntities(connectionSource, database).forEach {
                try {
                    // A failure is logged with the entity class and does not stop the remaining
                    // normalizers.
                    it.migrate()
                } catch (e: Exception) {
                    Logger.Log.error(e, "Error normalizing ${it.getEntityClass()}")
                }
            }
        }

        private fun getEntities(connectionSource: ConnectionSource, database: SQLiteDatabase): List<EntityMigration<*, *, *>> {
            // Each entry is an EntityMigration, so each one renames, recreates and refills its own
            // table independently of the others.
            return listOf(
                CellDataNormalizationV2(connectionSource, database),
                SubscriptionNormalization(connectionSource, database),
                PingNormalization(connectionSource, database),
                VideoNormalization(connectionSource, database)
            )
        }
    }

    /**
     * Creates the video table from its entity annotations; an existing table is left as is.
     */
    class CreateVideoTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            createTable(VideoEntity::class.java)
        }
    }

    /**
     * Adds the secondary cell list to every table that records cell information, plus a data list
     * and an integer flag on cell data.
     */
    class AddSecondaryCellColumns(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "secondary_cell_data_list")
            // No default is given, so existing cell data rows hold NULL in this flag.
            addIntegerColumn(CellDataEntity::class.java, "has_secondary_cell_data_list")
            addTextColumn(GlobalThroughputEntity::class.java, "secondary_cell_list")
            addTextColumn(IndoorEntity::class.java, "secondary_cell_list")
            addTextColumn(LocationCellEntity::class.java, "secondary_cell_list")
            addTextColumn(PingEntity::class.java, "secondary_cell_list")
            addTextColumn(VideoEntity::class.java, "secondary_cell_list")
            addTextColumn(WebEntity::class.java, "secondary_cell_list")
        }
    }

    /**
     * Creates the web table; a table that already exists is kept unchanged.
     */
    class CreateWebTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            createTable(WebEntity::class.java)
        }
    }

    /**
     * Existing cell data rows take the start and end of the current dbm range from
     * CellDataSettingsRepository as their defaults. For example, a range of -140..-40 would
     * produce DEFAULT -140 and DEFAULT -40.
     */
    class AddCellDbmRangeColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            val settings = CellDataSettingsRepository.settings
            addIntegerColumn(CellDataEntity::class.java, "cell_dbm_range_start", settings.dbmRange().first)
            addIntegerColumn(CellDataEntity::class.java, "cell_dbm_range_end", settings.dbmRange().last)
            // The four wifi columns get no default, so they stay NULL on rows stored before this
            // step.
            addIntegerColumn(CellDataEntity::class.java, "wifi_rssi_range_start")
            addIntegerColumn(CellDataEntity::class.java, "wifi_rssi_range_end")
            addIntegerColumn(CellDataEntity::class.java, "wifi_rssi")
            addIntegerColumn(CellDataEntity::class.java, "wifi_frequency")
        }
    }

    /**
     * The counter columns default to 0, so rows stored before this step read as zero rather than
     * NULL.
     */
    class AddWifiTrafficColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "wifi_key")
            addIntegerColumn(CellDataEntity::class.java, "wifi_tx_bad", 0)
            addIntegerColumn(CellDataEntity::class.java, "wifi_tx_retries", 0)
            addIntegerColumn(CellDataEntity::class.java, "wifi_tx_success", 0)
            addIntegerColumn(CellDataEntity::class.java, "wifi_rx_success", 0)
        }

    }

    /**
     * Adds one text column to the wifi provider table; the step changes nothing if the column is
     * already there.
     */
    class AddPrivateIpColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(WifiProviderEntity::class.java, "private_ip")
        }
    }

    /**
     * Both columns default to 0, so older cell data rows read 0 rather than NULL.
     */
    class AddIdleStateColumns(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "idle_state_light", 0)
            addIntegerColumn(CellDataEntity::class.java, "idle_state_deep", 0)
        }
    }

    /**
     * No default is given, so existing rows keep NULL for both columns.
     */
    class AddAppForegroundColumns(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "app_foreground_duration")
            addIntegerColumn(CellDataEntity::class.java, "app_launches")
        }
    }

    /**
     * Existing cell data rows default to the value of CallTypeEnum.None.
     */
    class AddCellCallTypeColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "call_type", CallTypeEnum.None.value)
        }
    }

    /**
     * Existing phone call rows default to the value of CallTypeEnum.Call, unlike cell data rows,
     * which get None.
     */
    class AddPhoneCallTypeColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "call_type", CallTypeEnum.Call.value)
        }
    }

    /**
     * Adds process_info to four tables; each add checks for the column first.
     */
    class AddProcessInfoColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "process_info")
            addTextColumn(LocationCellEntity::class.java, "process_info")
            addTextColumn(PingEntity::class.java, "process_info")
            addTextColumn(VideoEntity::class.java, "process_info")
        }
    }

    /**
     * No default is given, so earlier cell data rows hold NULL in cell_timestamp.
     */
    class AddCellTimestampColumn(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "cell_timestamp")
        }
    }

    /**
     * Existing rows get channel -1 and the value of DuplexModeEnum.Unknown; carrier_aggregation
     * has no default.
     */
    class AddCarrierAggregationColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "carrier_aggregation")
            addIntegerColumn(CellDataEntity::class.java, "channel", -1)
            addIntegerColumn(CellDataEntity::class.java, "duplex_mode", DuplexModeEnum.Unknown.getValue())
        }
    }

    /**
     * Adds subscription_id to every data table.
     */
    class AddSubscriptionIdColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "subscription_id")
            addTextColumn(LocationCellEntity::class.java, "subscription_id")
            addTextColumn(PhoneCallEntity::class.java, "subscription_id")
            addTextColumn(PingEntity::class.java, "subscription_id")
            addTextColumn(VideoEntity::class.java, "subscription_id")

            addTextColumn(AppCellTrafficEntity::class.java, "subscription_id")
            addTextColumn(AppUsageEntity::class.java, "subscription_id")
            addTextColumn(BatteryStatusEntity::class.java, "subscription_id")
            addTextColumn(CellDataEntity::class.java, "subscription_id")
            addTextColumn(IndoorEntity::class.java, "subscription_id")
            addTextColumn(LocationGroupEntity::class.java, "subscription_id")
            addTextColumn(NetworkDevicesEntity::class.java, "subscription_id")
            // The scan wifi table takes the column name subscriptionId, spelled unlike the other
            // tables; the name is used exactly as written.
            addTextColumn(ScanWifiSnapshotEntity::class.java, "subscriptionId")
        }
    }

    /**
     * Logs, then creates the indoor table if it is missing.
     */
    class CreateIndoorTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table IndoorStatEntity")
            createTable(IndoorEntity::class.java)
        }
    }

    /**
     * Adds two text columns to the indoor table, skipping any that already exist.
     */
    class AddIndoorConnectivityColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(IndoorEntity::class.java, "data_connectivity")

            addTextColumn(IndoorEntity::class.java, "device")
        }
    }

    /**
     * Adds the secondary cell type and its signal strength to cell data.
     */
    class AddSecondaryCellTypeColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "secondary_cell_type")
            addTextColumn(CellDataEntity::class.java, "secondary_cell_signal_strength")
        }
    }

    /**
     * Adds service_state to the ping and indoor tables; the throughput table gets its own column
     * from AddGlobalServiceStateColumn.
     */
    class AddServiceStateColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(PingEntity::class.java, "service_state")

            addTextColumn(IndoorEntity::class.java, "service_state")
        }
    }

    /**
     * Existing cell data rows default to the value of NrStateEnum.None.
     */
    class AddNrStateColumn(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "nr_state", NrStateEnum.None.getValue())
        }
    }

    /**
     * Coverage columns default to the value of COVERAGE_UNKNOWN. Phone calls get separate start
     * and end columns instead of one.
     */
    class AddCoverageColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(GlobalThroughputEntity::class.java, "coverage", CoverageType.COVERAGE_UNKNOWN.value)
            addIntegerColumn(IndoorEntity::class.java, "coverage", CoverageType.COVERAGE_UNKNOWN.value)
            addIntegerColumn(PhoneCallEntity::class.java, "coverage_start", CoverageType.COVERAGE_UNKNOWN.value)
            addIntegerColumn(PhoneCallEntity::class.java, "coverage_end", CoverageType.COVERAGE_UNKNOWN.value)
        }
    }

    /**
     * Adds a device text column to four tables.
     */
    class AddDeviceColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(LocationCellEntity::class.java, "device")

            addTextColumn(GlobalThroughputEntity::class.java, "device")

            addTextColumn(PingEntity::class.java, "device")

            addTextColumn(PhoneCallEntity::class.java, "device")
        }
    }

    /**
     * Adds a data_connectivity column to three tables; the indoor table gets its column in version
     * 49.
     */
    class AddDataConnectivityColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(LocationCellEntity::class.java, "data_connectivity")

            addTextColumn(GlobalThroughputEntity::class.java, "data_connectivity")

            addTextColumn(PingEntity::class.java, "data_connectivity")
        }
    }

    /**
     * Shared by versions 41 and 48. On the second run hasColumn finds the column, so nothing
     * changes.
     */
    class AddGlobalServiceStateColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "service_state")
        }
    }

    /**
     * Existing indoor rows get the text '[]' as their neighbouring cell list.
     */
    class AddNeighbouringCellsColumn(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(IndoorEntity::class.java, "neighbouring_cells",  "[]")
        }
    }

    /**
     * Adds an integer connection column and a text wifi column to location cells.
     */
    class AddLocationCellConnectionColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database){
        override fun migrate() {
            addIntegerColumn(LocationCellEntity::class.java, "connection")
            addTextColumn(LocationCellEntity::class.java, "wifi")
        }
    }

    // Add fields to LocationCellEntity
    class AddSecondaryCellsColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        /**
         * Existing location cell rows default to the text '[]'.
         */
        override fun migrate() {
            addTextColumn(LocationCellEntity::class.java, "secondary_cells", "[]")
        }
    }

    /**
     * Creates the location cell table if it is absent.
     */
    class CreateLocationCellTable(connectionSource: ConnectionSource): WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            createTable(LocationCellEntity::class.java)
        }
    }

    /**
     * Existing cell data rows default to the value of CallStatusEnum.Unknown.
     */
    class AddCallStatusColumn(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database){
        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "call_status", CallStatusEnum.Unknown.value)
        }
    }

    /**
     * Stamps every row already in these eleven tables with one fixed sdk_version and
     * sdk_version_name pair, so rows written before the columns existed carry a version instead of
     * NULL. The same pair is repeated for each table, so any change to it has to be made in every
     * line.
     */
    class AddSdkVersionColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(AppCellTrafficEntity::class.java, "sdk_version", 331)
            addTextColumn(AppCellTrafficEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(AppUsageEntity::class.java, "sdk_version", 331)
            addTextColumn(AppUsageEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(BatteryStatusEntity::class.java, "sdk_version", 331)
            addTextColumn(BatteryStatusEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(CellDataEntity::class.java, "sdk_version", 331)
            addTextColumn(CellDataEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(GlobalThroughputEntity::class.java, "sdk_version", 331)
            addTextColumn(GlobalThroughputEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(IndoorEntity::class.java, "sdk_version", 331)
            addTextColumn(IndoorEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(LocationGroupEntity::class.java, "sdk_version", 331)
            addTextColumn(LocationGroupEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(NetworkDevicesEntity::class.java, "sdk_version", 331)
            addTextColumn(NetworkDevicesEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(PhoneCallEntity::class.java, "sdk_version", 331)
            addTextColumn(PhoneCallEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(PingEntity::class.java, "sdk_version", 331)
            addTextColumn(PingEntity::class.java, "sdk_version_name", "3.0.3")

            addIntegerColumn(ScanWifiSnapshotEntity::class.java, "sdk_version", 331)
            addTextColumn(ScanWifiSnapshotEntity::class.java, "sdk_version_name", "3.0.3")
        }
    }

    /**
     * Phone calls get a voice SIM status column and every other table gets a data SIM status
     * column. The indoor table is handled separately in version 32.
     */
    class AddSimConnectionStatusColumns(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(AppCellTrafficEntity::class.java, "data_sim_connection_status")
            addTextColumn(AppUsageEntity::class.java, "data_sim_connection_status")
            addTextColumn(BatteryStatusEntity::class.java, "data_sim_connection_status")
            addTextColumn(GlobalThroughputEntity::class.java, "data_sim_connection_status")
            addTextColumn(LocationGroupEntity::class.java, "data_sim_connection_status")
            addTextColumn(NetworkDevicesEntity::class.java, "data_sim_connection_status")
            addTextColumn(PhoneCallEntity::class.java, "voice_sim_connection_status")
            addTextColumn(PingEntity::class.java, "data_sim_connection_status")
            addTextColumn(ScanWifiSnapshotEntity::class.java, "data_sim_connection_status")
            addTextColumn(CellDataEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Adds the data SIM status column to the indoor table only.
     */
    class AddIndoorSimConnectionStatusColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(IndoorEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Adds a text column holding wifi data to cell data.
     */
    class AddWifiDataColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "wifi_data")
        }
    }

    /**
     * Existing cell data rows default to the value of DataRoamingEnum.Unknown.
     */
    class AddDataRoamingColumn(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            // CellData
            addIntegerColumn(CellDataEntity::class.java, "data_roaming", DataRoamingEnum.Unknown.value)
        }
    }

    /**
     * Logs, then creates the network devices table if it is missing.
     */
    class CreateNetworkDevicesTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table NetworkDevicesStatEntity")
            createTable(NetworkDevicesEntity::class.java)
        }
    }

    /**
     * Adds two integer columns and one text column to the ping table, none of them with a default.
     */
    class AddPingStateColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) :
        ColumnMigration(connectionSource, database) {
        override fun migrate() {
            // The this@ qualifier only reaches the inherited helper, the same as the unqualified
            // calls that follow.
            this@AddPingStateColumns.addIntegerColumn(PingEntity::class.java, "screen_state")
            addIntegerColumn(PingEntity::class.java, "call_state")
            addTextColumn(PingEntity::class.java, "mobility_status")
        }
    }

    /**
     * Adds an integer offhook time and text mobility columns for the start and end of a phone
     * call.
     */
    class AddPhoneCallMobilityColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "offhook_time")

            addTextColumn(PhoneCallEntity::class.java, "mobility_start")
            addTextColumn(PhoneCallEntity::class.java, "mobility_end")
        }
    }

    /**
     * Each private helper logs and adds one text column to the global throughput table, and
     * migrate runs them one after another.
     */
    class UpdateGlobalThroughputTable(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        /**
         * Adds the column sesion_stats, spelled as written; the entity mapping has to use the same
         * spelling to read it.
         */
        private fun updateSessionStats() {
            Logger.Log.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextColumn(GlobalThroughputEntity::class.java, "sesion_stats")
        }

        private fun updateMobility() {
            Logger.Log.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextColumn(GlobalThroughputEntity::class.java, "mobility")
        }

        private fun updateForegroundPackage() {
            Logger.Log.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextColumn(GlobalThroughputEntity::class.java, "foreground_package_name")
        }

        /**
         * The helpers are independent, and hasColumn lets any of them run again without changing
         * the table.
         */
        override fun migrate() {
            this@UpdateGlobalThroughputTable.updateSessionStats()
            updateMobility()
            updateForegroundPackage()
        }
    }


    /**
     * Adds a mobility text column to location groups through a logging helper.
     */
    class UpdateLocationGroupTable(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        private fun updateMobility() {
            Logger.Log.tag("DATABASE").info("Updating table LocationGroupEntity")
            addTextColumn(LocationGroupEntity::class.java, "mobility")
        }

        override fun migrate() {
            updateMobility()
        }
    }

    /**
     * Existing scan rows get the value of MobilityStatus.UNKNOWN as text and a total_wifi of 0.
     */
    class UpdateScanWifiSnapshotTable(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        private fun setMobilityUnknown() {
            addTextColumn(ScanWifiSnapshotEntity::class.java, "mobility", MobilityStatus.UNKNOWN.value.toString())
        }

        private fun setTotalWifi() {
            addIntegerColumn(ScanWifiSnapshotEntity::class.java, "total_wifi", 0)
        }

        override fun migrate() {
            setMobilityUnknown()
            setTotalWifi()
        }
    }

    /**
     * Logs, then creates the phone call table if it is missing.
     */
    class CreatePhoneCallTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table PhoneCallEntity")
            createTable(PhoneCallEntity::class.java)
        }
    }

    /**
     * Adds four charging-state text columns and a date column to battery status.
     */
    class UpdateBatteryStatusTable(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        private fun addBatteryChargingColumns() {
            addTextColumn(BatteryStatusEntity::class.java, "cell_charging")
            addTextColumn(BatteryStatusEntity::class.java, "cell_full")
            addTextColumn(BatteryStatusEntity::class.java, "cell_discharging")
            addTextColumn(BatteryStatusEntity::class.java, "cell_not_charging")
        }

        private fun addBatteryDateColumn() {
            addTextColumn(BatteryStatusEntity::class.java, "date")
        }

        /**
         * The charging columns are added before the date column, though neither step depends on
         * the other.
         */
        override fun migrate() {
            addBatteryChargingColumns()
            addBatteryDateColumn()
        }
    }

    /**
     * Logs, then creates the global throughput table if it is missing.
     */
    class CreateGlobalThroughputTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table GlobalThroughputEntity")
            createTable(GlobalThroughputEntity::class.java)
        }
    }

    /**
     * Although it logs a re-creation, createTableIfNotExists keeps any existing table and its
     * rows, so only a missing table gets built.
     */
    class RecreateLocationGroupTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Recreating table LocationGroupEntity. Should skip in updates")
            createTable(LocationGroupEntity::class.java)
        }
    }


    /**
     * First creation of the location group table; version 15 repeats the call without effect when
     * the table exists.
     */
    class CreateLocationGroupTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table LocationGroupEntity")
            createTable(LocationGroupEntity::class.java)
        }
    }

    /**
     * Logs, then creates the scan wifi snapshot table if it is missing.
     */
    class CreateScanWifiSnapshotTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table ScanWifiSnapshotEntity")
            createTable(ScanWifiSnapshotEntity::class.java)
        }
    }

    /**
     * Adds range columns to the wifi provider table and then deletes all of its rows. The helpers
     * for cell data, app usage and app cell traffic only add their range columns and delete
     * nothing.
     */
    class ClearWifiProviderRanges(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        private fun clearWifiProviderTable(): Int {
            addTextColumn(WifiProviderEntity::class.java, "range_start")
            addTextColumn(WifiProviderEntity::class.java, "range_end")
            // clearTable removes every row but keeps the table; migrate ignores the returned row
            // count.
            return TableUtils.clearTable(connectionSource, WifiProviderEntity::class.java)
        }

        private fun clearProviderRangesData() {
            addTextColumn(CellDataEntity::class.java, "provider_range_start")
            addTextColumn(CellDataEntity::class.java, "provider_range_end")
        }

        private fun clearProviderRangesCell() {
            addTextColumn(AppUsageEntity::class.java, "provider_range_start")
            addTextColumn(AppUsageEntity::class.java, "provider_range_end")
        }

        private fun clearRangeStart() {
            addTextColumn(AppCellTrafficEntity::class.java, "provider_range_start")
            addTextColumn(AppCellTrafficEntity::class.java, "provider_range_end")
        }

        /**
         * The wifi provider columns are added before the clear, so the table already has its new
         * shape when it is emptied.
         */
        override fun migrate() {
            clearWifiProviderTable()
            clearProviderRangesData()
            clearProviderRangesCell()
            clearRangeStart()
        }
    }

    /**
     * Both flags default to 0, so cell data rows stored earlier read 0 rather than NULL.
     */
    class AddCellTimestampFlags(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        private fun addFirstTimestamp() {
            addIntegerColumn(CellDataEntity::class.java, "first_timestamp", 0)
        }

        private fun addReconnection() {
            addIntegerColumn(CellDataEntity::class.java, "reconnection", 0)
        }


        override fun migrate() {
            addFirstTimestamp()
            addReconnection()
        }
    }

    /**
     * Logs, then creates the ping table if it is missing.
     */
    class CreatePingTable(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table Ping")
            createTable(PingEntity::class.java)
        }
    }

    /**
     * Adds a BSSID column to wifi providers and an IP range column to three data tables.
     */
    class AddProviderIpRangeColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : ColumnMigration(connectionSource, database) {

        private fun addWifiBssid() {
            addTextColumn(WifiProviderEntity::class.java, "wifi_bssid")
        }

        private fun addCellDataIpRange() {
            addTextColumn(CellDataEntity::class.java, "provider_ip_range")
        }

        private fun addAppUsageIpRange() {
            addTextColumn(AppUsageEntity::class.java, "provider_ip_range")
        }

        private fun addAppCellIpRange() {
            addTextColumn(AppCellTrafficEntity::class.java, "provider_ip_range")
        }

        override fun migrate() {
            addWifiBssid()
            addCellDataIpRange()
            addAppUsageIpRange()
            addAppCellIpRange()
        }
    }

    /**
     * Moves the single stored account out of the database into AccountSync.Storage, then drops the
     * account and access token tables. The read must come before the drops, because the drops
     * remove the only copy in the database.
     */
    class MigrateAccountInfo(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            readAccount(database)?.let {
                // The account is saved only when both username and password are present. Otherwise
                // nothing is stored, but the tables are still dropped below.
                if (it.username != null && it.password != null) {
                    AccountSync.Storage(context).save(
                        it.username ?: "", it.password ?: "", it.creationDate,
                        it.weplanAccountId,
                        it.getRelationWeplanDeviceId(),
                        it.getRelationLinePlanId(),
                        it.isOptIn
                    )
                }
            }
            // Dropping with ignoreErrors set to true means a missing table does not fail the step.
            TableUtils.dropTable<AccountInfoEntity, Any>(connectionSource, AccountInfoEntity::class.java, true)
            TableUtils.dropTable<AccessTokenEntity, Any>(connectionSource, AccessTokenEntity::class.java, true)
        }

        /**
         * Reads the first account_info row over the raw handle, looking columns up by name. Any
         * exception is logged and yields null, and the cursor is closed in every case. This
         * includes an empty table, where moveToFirst finds no row and the column reads throw.
         */
        private fun readAccount(database: SQLiteDatabase): AccountInfoEntity? {

            var cursor: Cursor? = null
            var snapshot: AccountInfoEntity? = null
            try {
                cursor = database.rawQuery("SELECT * FROM `account_info` LIMIT 1", null)
                val account = if (cursor == null) {
                    null
                } else {
                    cursor.moveToFirst()
                    val username = cursor.getString(cursor.getColumnIndex("username"))
                    val password = cursor.getString(cursor.getColumnIndex("password"))
                    val weplanAccountId = cursor.getInt(cursor.getColumnIndex("id_weplan_account"))
                    val relationWeplanDeviceId =
                        cursor.getInt(cursor.getColumnIndex("id_relation_weplan_device"))
                    val relationLinePlanId =
                        cursor.getInt(cursor.getColumnIndex("id_relation_line_plan"))
                    // opt_in is stored as an integer; only 1 maps to true, so 0 or any other value
                    // means not opted in.
                    val optIn = cursor.getInt(cursor.getColumnIndex("opt_in")) == 1
                    val creationTimestamp = cursor.getLong(cursor.getColumnIndex("creation_timestamp"))

                    // Username, password and creation date go in through invoke. The numeric ids,
                    // the opt-in flag and the timestamp travel in a DatabaseChangeSnapshot passed
                    // to updateExtra.
                    AccountInfoEntity().apply {
                        invoke(
                            username,
                            password,
                            WeplanDate(creationTimestamp)
                        )
                        updateExtra(
                            DatabaseChangeSnapshot(
                                creationTimestamp,
                                weplanAccountId,
                                relationLinePlanId,
                                relationWeplanDeviceId,
                                optIn
                            )
                        )
                    }
                }
                // When the cursor was null the account is null, and noAccount logs and still
                // returns null.
                snapshot = account ?: noAccount()
            } catch (e: Exception) {
                Logger.Log.error(e, "Error trying to get current Account info from sdk database")
            } finally {
                cursor?.close()
            }
            return snapshot
        }

        /**
         * Plain AccountInfo holder that carries the old row's ids, timestamp and opt-in flag into
         * the entity.
         */
        private data class DatabaseChangeSnapshot(
            override val creationDate: Long,
            override val weplanAccountId: Int,
            override val relationLinePlanId: Int,
            override val relationWeplanDeviceId: Int,
            override val isOptIn: Boolean
        ) : AccountInfo


        /**
         * Only logs; callers get null either way.
         */
        private fun noAccount(): AccountInfoEntity? {
            Logger.Log.info("No cursor available")
            return null
        }

    }

    /**
     * Logs, then creates the cell identity table if it is missing.
     */
    class CreateCellIdentityTable(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table CellIdentity")
            createTable(CellIdentityEntity::class.java)
        }
    }

    /**
     * Existing account rows default to opted in, stored as 1.
     */
    class AddOptInColumn(connectionSource: ConnectionSource, database: SQLiteDatabase) :
        ColumnMigration(connectionSource, database) {
        override fun migrate() {
            addIntegerColumn(AccountInfoEntity::class.java, "opt_in", 1)
        }
    }

    /**
     * Logs, then creates the preference table if it is missing.
     */
    class CreatePreferenceTable(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table Preference")
            createTable(SdkPreferenceEntity::class.java)
        }
    }

    /**
     * Logs, then creates the battery status table if it is missing.
     */
    class CreateBatteryStatusTable(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {
            Logger.Log.tag("DATABASE").info("Creating table BatteryStatus")
            createTable(BatteryStatusEntity::class.java)
        }
    }


    /**
     * Empty step for versions that need no schema work.
     */
    class NoOpChange(connectionSource: ConnectionSource) :
        WeplanSdkDatabaseChange(connectionSource) {
        override fun migrate() {

        }
    }

    /**
     * Helper class to migrate a single [SyncableEntity]
     */
    abstract class EntityMigration<MODEL: DataEvent, SYNC: SyncInfo, ENTITY: SyncableEntity<MODEL>>(
        connectionSource: ConnectionSource,
        private val database: SQLiteDatabase,
        private val entityFactory: () -> ENTITY
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Turns the cursor's current row into a sync record. Returning null skips that row during
         * the copy.
         */
        abstract fun readRow(cursor: Cursor): SYNC?

        private val entityClass = entityFactory().javaClass

        /**
         * entityClass comes from calling entityFactory once at construction, so the factory must
         * be callable at that point. The cast back to Class<ENTITY> is unchecked.
         */
        fun getEntityClass(): Class<ENTITY> {
            @Suppress("UNCHECKED_CAST")
            return entityClass as Class<ENTITY>
        }

        /**
         * A table named cell_data, for example, gives cell_data_old.
         */
        private fun oldTableName(clazz: Class<ENTITY>): String {
            return "${getTableName2(clazz)}_old"
        }

        /**
         * Defaults to the renamed table, so after migrateTable's rename it returns the rows that
         * existed before the rebuild.
         */
        fun getOldData(tableName: String = oldTableName(getEntityClass())): List<SYNC> {
            return readRows(tableName)
        }

        /**
         * Collects every row that readRow accepts. An empty table gives an empty list. A query
         * error, such as a missing table, is logged and returns the rows gathered so far, which is
         * empty when the query itself fails.
         */
        private fun readRows(tableName: String): List<SYNC> {
            val rows = arrayListOf<SYNC>()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("SELECT * FROM `$tableName`", null)
                if (cursor == null || !cursor.moveToFirst()) return rows
                // The loop stops on the last row through isLast, so moveToNext is never called
                // past the end. With three rows, readRow runs three times.
                do {
                    readRow(cursor)?.let {
                        rows.add(it)
                    }
                } while (!cursor.isLast && cursor.moveToNext())
            } catch (e: Exception) {
                Logger.Log.tag("DATABASE").error(e,"Error getting old LocationCell data")
            } finally {
                // Close the cursor.
                cursor?.close()
            }
            return rows
        }

        /**
         * Rebuilds the table in four steps: rename to _old, create a new table from the entity,
         * copy the rows, then drop _old.
         */
        private fun migrateTable(database: SQLiteDatabase) {
            // Rename
            val tableName = getTableName2(getEntityClass())
            val oldTableName = oldTableName(getEntityClass())
            try {
                // If the rename fails, for example because the table is absent, the error is only
                // logged. createTable then leaves any existing table in place, and reading the
                // _old table yields no rows.
                database.execSQL("ALTER TABLE $tableName RENAME TO $oldTableName")
            } catch (e: Exception) {
                Logger.Log.tag("DATABASE").error(e,"Error renaming Table $tableName to $oldTableName")
            }
            Logger.Log.tag("DATABASE").info("Create new $tableName")
            // The new table takes its columns from the entity's current annotations, so the copied
            // rows end up in the present schema.
            createTable(getEntityClass())
            // copy
            val dao = getBaseDao(getEntityClass())
            // All inserts run inside one ORMLite batch task. A row that fails to build or insert
            // is logged and skipped, and the remaining rows are still copied.
            dao.callBatchTasks {
                // Get all data as old
                getOldData().forEach { data ->
                    try {
                        // Each copy starts from a fresh entity built by the factory. It is filled
                        // with the sdk version info, the common info keyed by subscription id, and
                        // the record's own data.
                        val entity = entityFactory().apply {
                            setSdkInfo(data.sdkVersion, data.sdkVersionName)
                            @Suppress("UNCHECKED_CAST")
                            setCommonInfo(data.subscriptionId, data as MODEL)
                            setCustomData(data as MODEL)
                        }
                        // createOrUpdate matches on the entity id: a row with a matching id is
                        // updated, otherwise a new row is inserted.
                        dao.createOrUpdate(entity)
                    } catch (e: Exception) {
                        Logger.Log.tag("DATABASE").error(e,"Error inserting element in $tableName")
                    }
                }
                try {
                    // The old table is dropped after every row has been attempted, whether or not
                    // each one was copied.
                    database.execSQL("DROP TABLE $oldTableName")
                } catch (e: Exception) {
                    Logger.Log.tag("DATABASE").error(e,"Error dropping $oldTableName")
                }
            }
        }

        /**
         * Marked final, so subclasses supply only readRow and cannot change the rename, recreate,
         * copy and drop sequence.
         */
        final override fun migrate() {
            migrateTable(database)
        }
    }

    /**
     * Helper Class to add columns to tables.
     */
    abstract class ColumnMigration(
        connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Builds the SQL tail for a default value: "0" becomes DEFAULT 0, and null becomes an
         * empty string, so the column is added with no default.
         */
        private fun defaultClause(any: String?): String {
            return any?.let {
                "DEFAULT $it"
            } ?: ""
        }

        /**
         * Adds the column only when hasColumn does not find it, so a repeated step, or a name an
         * earlier step already added, changes nothing. Errors are rethrown to the caller of
         * migrate.
         */
        private fun <T> addColumn(clazz: Class<T>, name: String, type: String, defaultValue: String?) {
            try {
                if (!hasColumn(database, clazz, name)) {
                    Logger.Log.tag("DATABASE")
                        .info("Adding field '$name' of type $type to table ${getTableName2(clazz)} with default value of $defaultValue")
                    // For example, addIntegerColumn(CellDataEntity, "channel", -1) runs ALTER
                    // TABLE <cell data table> ADD COLUMN channel INTEGER DEFAULT -1.
                    getBaseDao(clazz).executeRawNoArgs(
                        "ALTER TABLE ${getTableName2(clazz)} ADD COLUMN $name $type ${defaultClause(defaultValue)}"
                    )
                }
            }catch (e: Exception) {
                throw e
            }
        }

        /**
         * The Int is passed as its decimal text, so -1 becomes DEFAULT -1. A null default adds the
         * column with no DEFAULT clause.
         */
        fun <T> addIntegerColumn(clazz: Class<T>, name: String, defaultValue: Int? = null) {
            addColumn(clazz, name, "INTEGER", defaultValue?.toString())
        }

        /**
         * The default is placed between single quotes exactly as given, so "[]" yields DEFAULT
         * '[]'.
         */
        fun <T> addTextColumn(clazz: Class<T>, name: String, defaultValue: String? = null) {
            addColumn(clazz, name, "TEXT", defaultValue?.let { "'$it'" })
        }
    }

    /**
     * Minimal mapped base for the stub entities: a single generated _id column gives ORMLite a
     * valid table definition.
     */
    abstract class BaseEntity {
        @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
        private var id: Int = 0
    }

    // Common
    fun <T> createTable(clazz: Class<T>) {
        // Uses create-if-not-exists, so an existing table and its rows are kept as they are. An
        // SQLException is logged and not rethrown, so a failed creation does not abort the step.
        try {
            Logger.Log.tag("DATABASE").info("Creating table ${getTableName2(clazz)}")
            TableUtils.createTableIfNotExists(connectionSource, clazz)
            Logger.Log.tag("DATABASE").info("Created table ${getTableName2(clazz)}")
        } catch (e: SQLException) {
            Logger.Log.tag("DATABASE").error(e, "Can't create table ${getTableName2(clazz)}")
        }
    }

    /**
     * Runs SELECT with LIMIT 0 to read the table's column names without fetching rows. A missing
     * table raises an error, which makes this return false.
     */
    fun <T> hasColumn(database: SQLiteDatabase, clazz: Class<T>, columnName: String): Boolean {
        var cursor: Cursor? = null
        return try {
            cursor = database.rawQuery("SELECT * FROM `${getTableName2(clazz)}` LIMIT 0", null)
            cursor != null && cursor.getColumnIndex(columnName) != -1
        } catch (e: Exception) {
            false
        } finally {
            cursor?.close()
        }
    }

    /**
     * Narrows getDao's type parameters to a BaseDaoImpl keyed by Any; the cast is unchecked.
     */
    fun <T> getBaseDao(clazz: Class<T>): BaseDaoImpl<T, Any> {
        return getDao(clazz)
    }

    fun <DAO : Dao<T, ID>, T, ID> getDao(entity: Class<T>): DAO {
        // DaoManager.createDao builds the DAO for the entity class on this step's connection
        // source.
        return DaoManager.createDao(connectionSource, entity)
    }

    fun <T> getTableInfo(
        clazz: Class<T>
    ): TableInfo<T, Any> {
        // TableInfo is built from the class's ORMLite annotations and is rebuilt on every call.
        return TableInfo(connectionSource, getBaseDao(clazz), clazz)
    }

    /**
     * Name of the table ORMLite maps clazz to. Raw SQL uses this name, so those statements reach
     * the same table as the DAOs.
     */
    fun <T> getTableName2(clazz: Class<T>): String {
        return getTableInfo(clazz).tableName
    }
}
