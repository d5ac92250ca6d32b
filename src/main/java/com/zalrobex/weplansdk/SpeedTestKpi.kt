package com.zalrobex.weplansdk

/** What started a speed test. */
enum class TestOrigin(val value: Int) {
    Unknown(0), Manual(1), Automatic(2);

    companion object {
        fun fromValue(value: Int): TestOrigin = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** A speed test's latency result, as it is stored. */
interface PingResult : SpeedTestPingResult {
    fun toJsonString(): String = CellJson.toJson(this, SpeedTestPingResult::class.java)

    companion object {
        fun fromJsonString(json: String?): PingResult? = json?.let { CellJson.gson.fromJson(it, SpeedTestPingResult::class.java) }
            ?.let { result -> object : PingResult, SpeedTestPingResult by result {} }
    }
}

/** A speed test's download or upload result, as it is stored. */
interface ThroughputResult : SpeedTestResult {
    fun toJsonString(): String = CellJson.toJson(this, SpeedTestResult::class.java)

    companion object {
        fun fromJsonString(json: String?): ThroughputResult? = json?.let { CellJson.gson.fromJson(it, SpeedTestResult::class.java) }
            ?.let { result -> object : ThroughputResult, SpeedTestResult by result {} }
    }
}

/** A speed test against one server: its latency, ICMP ping, download and upload results, with the device's state. */
interface SpeedTestEvent : EventData {
    val testPoint: TestPoint
    val config: SpeedTestConfig
    val origin: TestOrigin
    val pingResult: PingResult?
    val pingIcmpResult: PingInfo?
    val downloadResult: ThroughputResult?
    val uploadResult: ThroughputResult?
}

/** A stored speed test. */
interface SpeedTestData : SpeedTestEvent {
    fun toDebugString(): String = "speed test at ${date.millis} on ${testPoint.server}"
}

/** A speed test as it is saved. */
typealias SpeedTestSnapshot = SpeedTestEvent

/** A stored speed test, as its upload names it. */
typealias SpeedTestInfo = SpeedTestData

/** A network-devices event as it is saved. */
typealias NetworkDevicesSnapshot = NetworkDevices
