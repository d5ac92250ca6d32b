/*
 * Converts a Cell to and from a flat JSON object whose numeric "type" code picks the concrete
 * identity and signal classes that Gson uses. The lazy Gson is built with the identity and signal
 * classes of the NR, LTE, WCDMA, GSM and CDMA cell types. Writing records the type, the connection
 * timestamp and status, the identity, the signal and an optional secondary signal with its own
 * type code. Reading reverses this: it rebuilds the connection as a CellStatus and attaches the
 * secondary signal after Cell.create. An UNKNOWN type writes no identity or signal and ignores
 * them when read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.CellConnection
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionStatus
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CellSerializer : ItemSerializer<Cell<CellIdentity3, CellSignalStrength>> {

    companion object {

        private val gson: Gson by lazy {
            GsonFactory.create(listOf(
                CellType.NR.classes.identityClass,
                CellType.NR.classes.signalClass,
                CellType.LTE.classes.identityClass,
                CellType.LTE.classes.signalClass,
                CellType.WCDMA.classes.identityClass,
                CellType.WCDMA.classes.signalClass,
                CellType.GSM.classes.identityClass,
                CellType.GSM.classes.signalClass,
                CellType.CDMA.classes.identityClass,
                CellType.CDMA.classes.signalClass
            ))
        }

    }

    /**
     * The connection rebuilt from stored JSON. Registration is not stored, so isRegistered returns
     * whatever CellConnection.Unknown reports.
     */
    class CellStatus(override val date: WeplanDate, override val connectionStatus: ConnectionStatus): CellConnection {
        override val isRegistered: Boolean get() = CellConnection.Unknown.isRegistered
    }

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): Cell<CellIdentity3, CellSignalStrength>? {
        // A null element returns null, and a non-object element throws on the cast.
        val json = element as JsonObject? ?: return null

        // "type" is required: if the key is missing, json["type"] is null and asInt throws.
        val cellType = CellType.fromValue(json["type"].asInt)
        val identity: CellIdentity3 = when(cellType) {
            // UNKNOWN takes the placeholder identity from Cell.unknown. Every other type needs an
            // "identity" object, parsed with that type's identity class.
            CellType.UNKNOWN -> Cell.unknown.identity
            else -> gson.fromJson(json["identity"].asJsonObject, cellType.classes.identityClass) as CellIdentity3
        }
        val signal: CellSignalStrength? = when(cellType) {
            CellType.UNKNOWN -> null
            else -> {
                // The signal is optional, and a missing key passes a null signal to Cell.create.
                json["signalStrength"]?.asJsonObject?.let {
                    gson.fromJson(it, cellType.classes.signalClass) as CellSignalStrength
                }
            }
        }

        // A missing timestamp becomes WeplanDate(0L), which matches the writer leaving out
        // non-positive times. A missing status becomes ConnectionStatus.Unknown.
        val connection = CellStatus(
            json["timestamp"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L),
            json["connectionStatus"]?.asInt?.let { ConnectionStatus.fromValue(it) } ?: ConnectionStatus.Unknown
        )

        return Cell.create(identity, signal, connection).apply {
            // The secondary signal's class comes from its own type code, not from the primary's.
            // For example, type LTE with an NR secondaryType is parsed with NR's signal class.
            // Nothing is added unless the secondary type is present and not UNKNOWN and a
            // "secondarySignalStrength" object exists.
            json["secondaryType"]?.asInt?.let { CellType.fromValue(it) }?.let { secondaryCellType ->
                if(secondaryCellType == CellType.UNKNOWN) {
                    // This leaves only the apply block, so the created cell is still returned
                    // without a secondary signal.
                    return@apply
                }

                json["secondarySignalStrength"]?.asJsonObject?.let {
                    this.addSecondarySignal(gson.fromJson(it, secondaryCellType.classes.signalClass))
                }
            }
        }
    }

    override fun serialize(
        src: Cell<CellIdentity3, CellSignalStrength>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {

        JsonObject().apply {
            addProperty("type", it.type.value)

            val connection = it.connection
            // An empty connection writes neither key, so reading it back gives the WeplanDate(0L)
            // and Unknown defaults.
            if(!connection.isEmpty) {
                // Only positive millis are written, so a date of zero or less reads back as
                // WeplanDate(0L).
                if(connection.date.millis > 0) {
                    addProperty("timestamp", connection.date.millis)
                }
                addProperty("connectionStatus", connection.connectionStatus.value)
            }

            if(it.type != CellType.UNKNOWN) {
                // Each part is serialized with its own classType rather than the declared
                // interface type. The reader then picks the same class again from "type".
                it.identity.let { cellIdentity ->
                    add("identity", gson.toJsonTree(cellIdentity, cellIdentity.classType))
                }
                it.signalStrength?.let { signalStrength ->
                    add("signalStrength", gson.toJsonTree(signalStrength, signalStrength.classType))
                }
            }

            it.secondaryCellSignal?.let { secondarySignal ->
                if(secondarySignal.type == CellType.UNKNOWN) {
                    // Ends only the builder block; the object built so far is returned without any
                    // secondary keys.
                    return@apply
                }

                addProperty("secondaryType", secondarySignal.type.value)
                add("secondarySignalStrength", gson.toJsonTree(secondarySignal, secondarySignal.classType))
            }

        }

    }

}
