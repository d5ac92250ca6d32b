/*
 * Converts a DeviceSnapshot to and from a Gson JsonObject. serialize writes the timestamp, uptime,
 * flags and enum int values as primitives, and turns the five nested info objects into trees with
 * one shared Gson instance. deserialize only wraps the JsonObject in DeviceSnapshotData, which
 * parses each key on first access and keeps the result. Missing primitive keys fall back to zero,
 * false or the matching Unknown state. Nested info objects get no such default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.CpuInfo
import com.zalrobex.weplansdk.DataSaverStatus
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.IdleInfo
import com.zalrobex.weplansdk.MemoryInfo
import com.zalrobex.weplansdk.PowerSaverMode
import com.zalrobex.weplansdk.ScreenOrientation
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.StorageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class DeviceSnapshotSerializer: ItemSerializer<DeviceSnapshot> {

    companion object {
        /**
         * The Gson is built by GsonFactory on first use and then shared by serialize and by every
         * DeviceSnapshotData instance, so the factory runs at most once per process.
         */
        private val gsonLazy = lazy {
            GsonFactory.create(listOf(CpuInfo::class.java, MemoryInfo::class.java, StorageInfo::class.java,
            BatteryInfo::class.java, IdleInfo::class.java))
        }

        private val gson by gsonLazy
    }
    /**
     * A null element gives null, and a non-object element throws on the cast. No key is read here,
     * so a bad field only surfaces when its accessor is first called.
     */
    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): DeviceSnapshot? {
        return json?.let {
            DeviceSnapshotData(it as JsonObject)
        }
    }

    /**
     * The keys written here must match the ones DeviceSnapshotData reads; if one is renamed on
     * only one side, that field silently reads back as its default.
     */
    override fun serialize(src: DeviceSnapshot?, type: Type, context: JsonSerializationContext): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("timestamp", it.date().millis)
                addProperty("deviceUpMillis", it.deviceUpMillis())
                add("memory", gson.toJsonTree(it.memory(), MemoryInfo::class.java))
                add("storage", gson.toJsonTree(it.storage(), StorageInfo::class.java))
                add("battery", gson.toJsonTree(it.getBatteryInfo(), BatteryInfo::class.java))
                add("cpu", gson.toJsonTree(it.cpu(), CpuInfo::class.java))
                add("idle", gson.toJsonTree(it.idle(), IdleInfo::class.java))
                addProperty("powerSaverMode", it.powerSaverMode())
                addProperty("hostAppActive", it.hostAppActive())
                addProperty("screenOn", it.screenOn())
                // Orientation and data saver are stored as their int getValue() and rebuilt
                // through fromValue, so those int codes must stay stable across releases.
                addProperty("orientation", it.orientation().getValue())
                addProperty("dataSaver", it.dataSaver().getValue())
            }
        }
    }

    /**
     * Each field is parsed from the kept JsonObject only when its accessor is first called, using
     * the Gson shared through the companion object.
     */
    private class DeviceSnapshotData(json: JsonObject): DeviceSnapshot {

        private val dateLazy = lazy {
            // A missing timestamp yields WeplanDate(0L), the epoch, instead of failing.
            json.get("timestamp")?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
        }

        private val deviceUpMillisLazy = lazy {
            json.get("deviceUpMillis")?.asLong ?: 0L
        }

        private val memoryLazy = lazy {
            // getAsJsonObject throws if "memory" holds a non-object value, and no default is
            // substituted here. The same holds for storage, cpu, battery and idle below.
            gson.fromJson(json.getAsJsonObject("memory"), MemoryInfo::class.java)
        }

        private val storageLazy = lazy {
            gson.fromJson(json.getAsJsonObject("storage"), StorageInfo::class.java)
        }

        private val cpuLazy = lazy {
            gson.fromJson(json.getAsJsonObject("cpu"), CpuInfo::class.java)
        }

        private val batteryLazy = lazy {
            gson.fromJson(json.getAsJsonObject("battery"), BatteryInfo::class.java)
        }

        private val idleLazy = lazy {
            gson.fromJson(json.getAsJsonObject("idle"), IdleInfo::class.java)
        }
        private val powerSaverLazy = lazy {
            // A missing key takes its default from PowerSaverMode.Unknown rather than a literal,
            // so it follows whatever that state reports.
            json.get("powerSaverMode")?.asBoolean ?: PowerSaverMode.Unknown.isEnabled()
        }

        private val screenOnLazy = lazy {
            json.get("screenOn")?.asBoolean ?: ScreenState.UNKNOWN.isOn()
        }

        private val orientationLazy = lazy {
            // The stored int is mapped by ScreenOrientation.fromValue, and only an absent key
            // falls back to Unknown.
            json.get("orientation")?.asInt?.let { ScreenOrientation.fromValue(it) }
                ?: ScreenOrientation.Unknown
        }

        private val hostAppActiveLazy = lazy {
            json.get("hostAppActive")?.asBoolean ?: false
        }

        private val dataSaverLazy = lazy {
            json.get("dataSaver")?.asInt?.let { DataSaverStatus.fromValue(it) } ?: DataSaverStatus.Unknown
        }

        /**
         * Each property delegates to its lazy, so a key is parsed at most once and the accessors
         * below just return the cached value.
         */
        private val hostAppActive: Boolean by hostAppActiveLazy
        private val battery: BatteryInfo by batteryLazy
        private val cpu: CpuInfo by cpuLazy
        private val dataSaver: DataSaverStatus by dataSaverLazy
        private val date: WeplanDate by dateLazy
        private val deviceUpMillis: Long by deviceUpMillisLazy
        private val idle: IdleInfo by idleLazy
        private val memory: MemoryInfo by memoryLazy
        private val orientation: ScreenOrientation by orientationLazy
        private val powerSaverMode: Boolean by powerSaverLazy
        private val screenOn: Boolean by screenOnLazy
        private val storage: StorageInfo by storageLazy

        override fun deviceUpMillis(): Long {
            return deviceUpMillis
        }

        override fun cpu(): CpuInfo {
            return cpu
        }

        override fun dataSaver(): DataSaverStatus {
            return dataSaver
        }

        override fun powerSaverMode(): Boolean {
            return powerSaverMode
        }

        override fun idle(): IdleInfo {
            return idle
        }

        override fun orientation(): ScreenOrientation {
            return orientation
        }

        override fun getBatteryInfo(): BatteryInfo {
            return battery
        }

        override fun memory(): MemoryInfo {
            return memory
        }

        override fun screenOn(): Boolean {
            return screenOn
        }

        override fun storage(): StorageInfo {
            return storage
        }

        override fun hostAppActive(): Boolean {
            return hostAppActive
        }

        override fun date(): WeplanDate {
            return date
        }
    }

}
