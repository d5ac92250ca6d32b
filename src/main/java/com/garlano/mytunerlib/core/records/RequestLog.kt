package com.garlano.mytunerlib.core.records

import com.garlano.mytunerlib.core.records.queue.net.ConnectionType
import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.model.items.registry.EventTable

/** One upload of the SDK's events (UserDataSyncer.sendRequest): its times, connection, error, endpoint and day. */
class RequestLog(
    val id: Long, val requestTime: Long, val responseTime: Long, val connection: ConnectionType, val error: String?,
    val endpoint: String?, val day: String?
) : StoredEvent {
    override fun id() = id

    companion object {
        @JvmField val TABLE = EventTable("request_log", RequestLog::class.java)
    }
}
