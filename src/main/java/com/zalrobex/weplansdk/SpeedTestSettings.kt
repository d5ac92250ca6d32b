package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The network coverage a measurement ran under, kept by its value. */
enum class CoverageType(val value: Int) {
    COVERAGE_UNKNOWN(0), COVERAGE_OFF(1), COVERAGE_LIMITED(2), COVERAGE_ON(3), COVERAGE_NULL(4), COVERAGE_SIM_UNAVAILABLE(5),
    COVERAGE_ON_UNKNOWN(6), COVERAGE_2G(7), COVERAGE_3G(8), COVERAGE_4G(9), COVERAGE_5G(10);

    val code: Int
        get() = value

    fun value(): Int = value

    companion object {
        fun get(value: Int) = values().firstOrNull { it.value == value } ?: COVERAGE_UNKNOWN

        fun from(value: Int) = get(value)
    }
}

/** How a speed test picks its server from the server list. */
enum class ServerSelectorType(val value: Int) {
    Random(0), First(1);

    companion object {
        fun get(value: Int) = values().firstOrNull { it.value == value } ?: Random

        fun from(value: Int) = get(value)
    }
}

/** One speed-test server with its download, upload and ping URLs. */
interface TestPoint {
    val name: String
    val server: String
    val downloadUrl: String
    val uploadUrl: String
    val pingURL: String

    fun toJsonString(): String = GsonFactory.create(listOf(TestPoint::class.java)).toJson(this, TestPoint::class.java)

    object Default : TestPoint {
        override val name = ""
        override val server = ""
        override val downloadUrl = ""
        override val uploadUrl = ""
        override val pingURL = ""

        @JvmField
        val DEFAULT: TestPoint = this
    }

    companion object {
        fun fromJsonString(json: String?): TestPoint? =
            json?.let { GsonFactory.create(listOf(TestPoint::class.java)).fromJson(it, TestPoint::class.java) }
    }
}

/** The socket options of a speed-test connection. */
interface SocketSettings {
    val connectTimeout: Int
    val soTimeout: Int
    val recvBuffer: Int
    val sendBuffer: Int

    object Default : SocketSettings {
        override val connectTimeout = 5_000
        override val soTimeout = 5_000
        override val recvBuffer = 0
        override val sendBuffer = 0
    }
}

/** How the download or upload streams of a speed test run. */
interface StreamTestSettings {
    val connectionSettings: SocketSettings
    val ckSize: Int
    val parallelStreams: Int
    val streamDelay: Long
    val graceTime: Double
    val maxTimeSeconds: Int
    val samplingMillis: Long
    val timeAuto: Boolean

    fun isValid(): Boolean = ckSize > 0 && parallelStreams > 0 && maxTimeSeconds > 0 && samplingMillis > 0
}

interface DownloadTestSettings : StreamTestSettings {
    object Default : DownloadTestSettings {
        override val connectionSettings = SocketSettings.Default
        override val ckSize = 25
        override val parallelStreams = 3
        override val streamDelay = 300L
        override val graceTime = 1.5
        override val maxTimeSeconds = 10
        override val samplingMillis = 200L
        override val timeAuto = true
    }
}

interface UploadTestSettings : StreamTestSettings {
    object Default : UploadTestSettings {
        override val connectionSettings = SocketSettings.Default
        override val ckSize = 20
        override val parallelStreams = 3
        override val streamDelay = 300L
        override val graceTime = 3.0
        override val maxTimeSeconds = 10
        override val samplingMillis = 200L
        override val timeAuto = true
    }
}

/** How many pings the speed test sends, over which connection settings. */
interface PingTestSettings {
    val connectionSettings: SocketSettings
    val countPing: Int

    fun isValid(): Boolean = countPing > 0

    object Default : PingTestSettings {
        override val connectionSettings = SocketSettings.Default
        override val countPing = 10
    }
}

/** The ICMP ping that goes with a speed test. */
interface IcmpPingSettings {
    val url: String
    val count: Int
    val intervalInSeconds: Double

    object Default : IcmpPingSettings {
        override val url = ""
        override val count = 5
        override val intervalInSeconds = 0.2
    }
}

/** Which parts of a speed test run (ping, download, upload), and how. */
interface SpeedTestConfig {
    val downloadSettings: DownloadTestSettings
    val uploadSettings: UploadTestSettings
    val pingSettings: PingTestSettings

    fun doDownloadTest(): Boolean

    fun doUploadTest(): Boolean

    fun doPingTest(): Boolean

    /** The parts that run, in their order: P(ing), D(ownload), U(pload). */
    fun getTestFlow(): String =
        (if (doPingTest()) "P" else "") + (if (doDownloadTest()) "D" else "") + (if (doUploadTest()) "U" else "")

    fun isValid(): Boolean = (!doPingTest() || pingSettings.isValid()) &&
        (!doDownloadTest() || downloadSettings.isValid()) && (!doUploadTest() || uploadSettings.isValid())

    fun toJsonString(): String =
        GsonFactory.create(listOf(SpeedTestConfig::class.java)).toJson(this, SpeedTestConfig::class.java)

    object Default : SpeedTestConfig {
        override val downloadSettings = DownloadTestSettings.Default
        override val uploadSettings = UploadTestSettings.Default
        override val pingSettings = PingTestSettings.Default

        override fun doDownloadTest() = true

        override fun doUploadTest() = true

        override fun doPingTest() = true

        @JvmField
        val DEFAULT: SpeedTestConfig = this
    }

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): SpeedTestConfig? =
            json?.let { GsonFactory.create(listOf(SpeedTestConfig::class.java)).fromJson(it, SpeedTestConfig::class.java) }
    }
}

/** When and against which servers the speed-test KPI runs, and how long it waits between tests per network. */
interface SpeedTestSettings {
    val config: SpeedTestConfig
    val serverList: List<TestPoint>
    val serverSelectorType: ServerSelectorType
    val pingIcmpSettings: IcmpPingSettings
    val mobileEnabledHourList: List<Int>
    val connectionList: List<ConnectionType>
    val coverageList: List<CoverageType>

    fun autoTestPeriodically(): Boolean

    fun getBanTimeMinutesMobile(): Int

    fun getBanTimeMinutesWifi(): Int

    fun getBanTimeMinutesDefault(): Int

    /** The minutes to wait after a test on [connectionType] before the next one. */
    fun getDelayTime(connectionType: ConnectionType): Int = when (connectionType) {
        ConnectionType.Wifi -> getBanTimeMinutesWifi()
        ConnectionType.Mobile -> getBanTimeMinutesMobile()
        else -> getBanTimeMinutesDefault()
    }

    object Default : SpeedTestSettings {
        override val config = SpeedTestConfig.Default
        override val serverList = emptyList<TestPoint>()
        override val serverSelectorType = ServerSelectorType.Random
        override val pingIcmpSettings = IcmpPingSettings.Default
        override val mobileEnabledHourList = (0..23).toList()
        override val connectionList = listOf(ConnectionType.Wifi, ConnectionType.Mobile)
        override val coverageList = listOf(CoverageType.COVERAGE_ON)

        override fun autoTestPeriodically() = false

        override fun getBanTimeMinutesMobile() = 720

        override fun getBanTimeMinutesWifi() = 360

        override fun getBanTimeMinutesDefault() = 720
    }
}

interface SpeedTestSettingsRepository : SettingsRepository<SpeedTestSettings> {
    fun getLastTimestamp(connectionType: ConnectionType): WeplanDate

    fun saveLastTimestamp(connectionType: ConnectionType, date: WeplanDate)
}
