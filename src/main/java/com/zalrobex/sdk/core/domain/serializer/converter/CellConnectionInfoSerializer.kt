/*
 * Converts CellConnection to and from a JsonObject. The object holds the registration flag, the
 * connection status as an integer, and the date as its millis under the key timestamp.
 * JsonCellConnectionInfo reads each key back with a fixed default, and hands validity checks to
 * CellConnection.Json.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnection
import com.zalrobex.weplansdk.ConnectionStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CellConnectionInfoSerializer : ItemSerializer<CellConnection> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CellConnection? {
        // Null input gives null; an element that is not an object makes the cast throw.
        return json?.run { JsonCellConnectionInfo(this as JsonObject) }
    }

    override fun serialize(
        src: CellConnection?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        return src?.run {
            val jsonObject = JsonObject()
            jsonObject.addProperty("registered", isRegistered)
            jsonObject.addProperty("connectionStatus", connectionStatus.value)
            jsonObject.addProperty("timestamp", date.millis)
            jsonObject as JsonElement
        }
    }

    class JsonCellConnectionInfo(json: JsonObject) : CellConnection {
        /**
         * The defaults for missing keys are: not registered, ConnectionStatus.Unknown, and a date
         * of 0 millis. Whether such an object counts as valid is decided by
         * CellConnection.Json.isValid.
         */
        override val isRegistered: Boolean = json["registered"]?.asBoolean ?: false
        override val connectionStatus: ConnectionStatus = json["connectionStatus"]?.asInt?.run { ConnectionStatus.from(this) } ?: ConnectionStatus.Unknown
        override val date: WeplanDate = json["timestamp"]?.asLong?.run { WeplanDate(this) } ?: WeplanDate(0)

        override fun isValid(): Boolean = CellConnection.Json.isValid(this)
    }
}
