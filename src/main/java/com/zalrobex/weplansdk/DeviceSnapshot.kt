package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The device's state when an event was taken: memory, storage, battery, CPU, idle and screen. */
interface DeviceSnapshot {
    fun date(): WeplanDate
    fun deviceUpMillis(): Long
    fun memory(): MemoryInfo
    fun storage(): StorageInfo
    fun getBatteryInfo(): BatteryInfo
    fun cpu(): CpuInfo
    fun idle(): IdleInfo
    fun powerSaverMode(): Boolean
    fun hostAppActive(): Boolean
    fun screenOn(): Boolean
    fun orientation(): ScreenOrientation
    fun dataSaver(): DataSaverStatus

    fun isEmpty(): Boolean = date().millis == 0L

    fun toJsonString(): String = CellJson.toJson(this, DeviceSnapshot::class.java)

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): DeviceSnapshot? = json?.let { CellJson.gson.fromJson(it, DeviceSnapshot::class.java) }
    }

    object Default {
        /** No snapshot taken. */
        @JvmField
        val DEFAULT: DeviceSnapshot = object : DeviceSnapshot {
            override fun date() = WeplanDate(0L)
            override fun deviceUpMillis() = 0L
            override fun memory(): MemoryInfo = MemoryInfo.MemoryStatusDefaults.instance
            override fun storage() = StorageInfo.empty
            override fun getBatteryInfo(): BatteryInfo = BatteryInfo.Unknown
            override fun cpu(): CpuInfo = CpuInfo.Unknown
            override fun idle(): IdleInfo = IdleInfo.Unknown
            override fun powerSaverMode() = PowerSaverMode.Unknown.isEnabled()
            override fun hostAppActive() = false
            override fun screenOn() = ScreenState.UNKNOWN.isOn()
            override fun orientation() = ScreenOrientation.Unknown
            override fun dataSaver() = DataSaverStatus.Unknown
        }
    }
}

interface MemoryInfo {
    val available: Long
    val total: Long
    val threshold: Long
    val low: Boolean

    class MemoryStatusDefaults private constructor() : MemoryInfo {
        override val available = 0L
        override val total = 0L
        override val threshold = 0L
        override val low = false

        companion object {
            val instance = MemoryStatusDefaults()
        }
    }
}

interface StorageInfo {
    val total: Long
    val free: Long
    val available: Long

    companion object {
        val empty: StorageInfo = object : StorageInfo {
            override val total = 0L
            override val free = 0L
            override val available = 0L
        }
    }
}

/** One CPU core: its frequencies (kHz) and its temperature (millidegrees Celsius) when known. */
interface CpuCore {
    val index: Int
    val freqMin: Int
    val freqMax: Int
    val freqCurrent: Int
    val temp: Int?
}

interface CpuInfo {
    fun getCoreCount(): Int
    fun getCpuCoreList(): List<CpuCore>

    /** The cores' mean load, as the share (%) of each one's frequency range in use. */
    fun getOverallCpuUsage(): Double = getCpuCoreList().filter { it.freqMax > it.freqMin }
        .map { 100.0 * (it.freqCurrent - it.freqMin) / (it.freqMax - it.freqMin) }
        .takeIf { it.isNotEmpty() }?.average() ?: 0.0

    /** The hottest core's temperature (millidegrees Celsius). */
    fun getOverallCpuTemp(): Double? = getCpuCoreList().mapNotNull { it.temp }.maxOrNull()?.toDouble()

    fun getCoreFreqMax(): Int? = getCpuCoreList().maxOfOrNull { it.freqMax }

    fun getCoreFreqMin(): Int? = getCpuCoreList().minOfOrNull { it.freqMin }

    object Unknown : CpuInfo {
        override fun getCoreCount() = 0
        override fun getCpuCoreList() = emptyList<CpuCore>()
    }
}

interface IdleInfo {
    fun isLightIdle(): Boolean
    fun isDeepIdle(): Boolean

    object Unknown : IdleInfo {
        override fun isLightIdle() = false
        override fun isDeepIdle() = false
    }
}

/** The battery as the platform's sticky battery broadcast tells it. */
interface BatteryInfo {
    val status: BatteryStatus
    val temperatureRaw: Int
    val percentage: Float
    val health: BatteryHealth
    val pluggedStatus: PluggedStatus

    fun isCharging(): Boolean = Json.isCharging(this)

    fun toJsonString(): String = Json.toJsonString(this)

    object Json {
        fun isCharging(info: BatteryInfo): Boolean = info.status == BatteryStatus.CHARGING || info.status == BatteryStatus.FULL

        fun toJsonString(info: BatteryInfo): String = CellJson.toJson(info, BatteryInfo::class.java)
    }

    object Unknown : BatteryInfo {
        override val status = BatteryStatus.UNKNOWN
        override val temperatureRaw = 0
        override val percentage = -1f
        override val health = BatteryHealth.Unknown
        override val pluggedStatus = PluggedStatus.Unplugged
    }
}

/** The platform's BatteryManager.BATTERY_HEALTH_* values. */
enum class BatteryHealth(val value: Int) {
    Unknown(1), Good(2), Overheat(3), Dead(4), OverVoltage(5), UnspecifiedFailure(6), Cold(7);

    companion object {
        fun from(value: Int): BatteryHealth = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** The platform's BatteryManager.BATTERY_PLUGGED_* values (0 when on battery). */
enum class PluggedStatus(val value: Int) {
    Unplugged(0), Ac(1), Usb(2), Wireless(4), Dock(8);

    companion object {
        fun from(value: Int): PluggedStatus = values().firstOrNull { it.value == value } ?: Unplugged
    }
}

enum class PowerSaverMode {
    Unknown, Off, On;

    fun isEnabled(): Boolean = this == On
}

enum class ScreenState(val value: Int) {
    UNKNOWN(0), ACTIVE(1), INACTIVE(2);

    fun isOn(): Boolean = this == ACTIVE

    companion object {
        fun fromValue(value: Int): ScreenState = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/** The platform's Configuration.ORIENTATION_* values. */
enum class ScreenOrientation(private val code: Int) {
    Unknown(0), Portrait(1), Landscape(2);

    fun getValue(): Int = code

    companion object {
        fun fromValue(value: Int): ScreenOrientation = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** The platform's ConnectivityManager.RESTRICT_BACKGROUND_STATUS_* values. */
enum class DataSaverStatus(private val code: Int) {
    Unknown(0), Disabled(1), Whitelisted(2), Enabled(3);

    fun getValue(): Int = code

    companion object {
        fun fromValue(value: Int): DataSaverStatus = values().firstOrNull { it.code == value } ?: Unknown
    }
}
