package com.zalrobex.weplansdk

/** The outcome of pinging a host: each reply, the statistics the run ended with, and its exit code. */
interface PingInfo {
    val url: String
    val ip: String
    val interval: Long
    val count: Int
    val stats: PingStats?
    val pings: List<PingRecord>
    val exitCode: ExitCode
    val errorMessage: String?

    /** The last reply. */
    val response: PingRecord?
        get() = pings.lastOrNull()

    fun toJsonString(): String = CellJson.toJson(this, PingInfo::class.java)

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): PingInfo? = json?.let { CellJson.gson.fromJson(it, PingInfo::class.java) }
    }

    /** One reply: its size (bytes), sequence number, TTL and round-trip time (ms). */
    interface PingRecord {
        val packetSize: Int
        val url: String
        val ip: String
        val icmpSeq: Int
        val ttl: Int
        val time: Double
    }

    interface PingStats {
        val packet: PacketInfo
        val rtt: RttInfo
        val jitter: JitterInfo

        /** Packets sent and received, the loss (%) and the run's time (ms). */
        interface PacketInfo {
            val transmitted: Int
            val received: Int
            val loss: Double
            val time: Int
        }

        /** The round-trip times (ms). */
        interface RttInfo {
            val min: Double
            val max: Double
            val avg: Double
            val mDev: Double
        }

        /** The differences between consecutive round-trip times (ms); -1 where there were too few replies. */
        interface JitterInfo {
            val min: Double
            val max: Double
            val avg: Double
        }
    }
}

/** The ping command's exit status: 0 replies came, 1 none came, 2 it failed. */
enum class ExitCode(val value: Int?) {
    Success(0), NoReply(1), Error(2), Unknown(null);

    companion object {
        fun fromCode(code: Int): ExitCode = values().firstOrNull { it.value == code } ?: Unknown
    }
}
