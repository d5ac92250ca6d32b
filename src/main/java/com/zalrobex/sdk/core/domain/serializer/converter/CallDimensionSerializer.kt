/*
 * Converts a CallDimension, made of a date, a call status and a Cell, to and from a JsonObject.
 * The date is stored as its millis value and the status as its integer value. The nested cell is
 * handed to a private Gson that GsonFactory builds with Cell registered. That Gson is created
 * lazily, once, and serialize and JsonCallDimension both use it.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallDimension
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CallDimensionSerializer : ItemSerializer<CallDimension> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CallDimension? {
        return json?.run { JsonCallDimension(this as JsonObject) }
    }

    override fun serialize(
        src: CallDimension?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        return src?.run {
            val rootJson = JsonObject()

            rootJson.addProperty("date", date.millis)
            rootJson.addProperty("call_status", callStatus.value)
            // Passing Cell::class.java ties writing to the same declared type that
            // JsonCallDimension uses when reading the cell back.
            rootJson.add("cell", gson.toJsonTree(cell, Cell::class.java))


            rootJson as JsonElement
        }
    }

    class JsonCallDimension(json: JsonObject) : CallDimension {
        /**
         * Each missing key falls back to the matching field of CallDimension.Empty instead of
         * failing.
         */
        override val date: WeplanDate = json["date"]?.asLong?.run { WeplanDate(this) } ?: CallDimension.Empty.date

        override val callStatus: CallStatus = json["call_status"]?.asInt?.run { CallStatus.from(this) } ?: CallDimension.Empty.callStatus

        override val cell: Cell<CellIdentity, CellSignalStrength> = json["cell"]?.asJsonObject?.run {
            // The cast to Cell<CellIdentity, CellSignalStrength> is unchecked, because the Gson
            // call only gives back a raw Cell.
            gson.fromJson(this, Cell::class.java) as Cell<CellIdentity, CellSignalStrength>
        } ?: CallDimension.Empty.cell
    }

    companion object {
        private val gson: Gson by lazy {
            GsonFactory.create(listOf(Cell::class.java))
        }
    }
}
