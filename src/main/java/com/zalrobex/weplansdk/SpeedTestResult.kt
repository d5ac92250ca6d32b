package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The statistics of a throughput session's samples (bytes per sampling interval). */
interface SessionStats {
    val sum: Long
    val avg: Double
    val min: Long
    val max: Long
    val sdev: Double
    val median: Double
    val count: Int

    fun toJsonString(): String = CellJson.toJson(this, SessionStats::class.java)
}

/** A speed test stream's statistics, with when it ran and how often it was sampled. */
interface SpeedTestStreamStats : SessionStats {
    val startDate: WeplanDate
    val endDate: WeplanDate
    val samplingMillis: Long

    companion object {
        val empty: SpeedTestStreamStats = object : SpeedTestStreamStats {
            override val sum = 0L
            override val avg = 0.0
            override val min = 0L
            override val max = 0L
            override val sdev = 0.0
            override val median = 0.0
            override val count = 0
            override val startDate = WeplanDate(0L)
            override val endDate = WeplanDate(0L)
            override val samplingMillis = 0L
        }
    }
}

/** Where a speed test stream stopped when it failed: its time and bytes so far, and its progress (0..1). */
interface SpeedTestStreamError {
    fun getSnapshotMillis(): Long
    fun getSnapshotBytes(): Long
    fun getProgress(): Double
}

/** A download or upload stream's outcome: its statistics, or the error it ended with. */
interface SpeedTestResult {
    val stats: SpeedTestStreamStats?
    val error: SpeedTestStreamError?
}

/** A speed test's latency measurement: how many pings were sent and answered, and their times. */
interface SpeedTestPingResult {
    val count: Int
    fun getSuccessCount(): Int
    fun getLatency(): PingInfo.PingStats.RttInfo
    fun getJitter(): PingInfo.PingStats.JitterInfo
}
