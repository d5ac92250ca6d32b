/*
 * Converts secondary neighbouring cells of the NR, LTE, WCDMA and GSM kinds to and from JSON. The
 * cell type is stored as a number under "type", and it picks which concrete identity and signal
 * classes the shared Gson uses for the nested objects. A cell of any other type serializes to its
 * type alone and deserializes to null, so it does not survive a round trip.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NeighbouringCell
import com.zalrobex.weplansdk.SecondaryIdentity
import com.zalrobex.weplansdk.SecondarySignal
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryCellSerializer : ItemSerializer<NeighbouringCell<SecondaryIdentity, SecondarySignal>> {

    companion object {
        /**
         * Serves both as the list of supported cell types and as the class list handed to
         * GsonFactory.
         */
        private val cellClasses: List<Class<*>> = listOf(
            CellType.NR.secondaryClasses.identityClass,
            CellType.NR.secondaryClasses.signalClass,

            CellType.LTE.secondaryClasses.identityClass,
            CellType.LTE.secondaryClasses.signalClass,

            CellType.WCDMA.secondaryClasses.identityClass,
            CellType.WCDMA.secondaryClasses.signalClass,

            CellType.GSM.secondaryClasses.identityClass,
            CellType.GSM.secondaryClasses.signalClass
        )
        /**
         * Kept in the companion, so one Gson is built on first use and shared by every instance.
         */
        private val gsonLazy = lazy {
            GsonFactory.create(cellClasses)
        }

        private val getGson: Gson
            get() = gsonLazy.value
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NeighbouringCell<SecondaryIdentity, SecondarySignal>? {
        if (json == null) return null

        val jsonObject = json as JsonObject
        val cellType = CellType.fromValue(jsonObject["type"].asInt)
        // Unsupported types are rejected here, before any nested object is parsed.
        if (isSupported(cellType).not()) return null

        // A cell without an identity gives null, whereas a missing signalStrength only leaves the
        // signal null.
        val identityObject: JsonObject? = jsonObject["identity"]?.asJsonObject
        if (identityObject == null) return null
        val identity: SecondaryIdentity? = getGson.fromJson<SecondaryIdentity>(identityObject, cellType.secondaryClasses.identityClass)

        val signalObject: JsonObject? = jsonObject["signalStrength"]?.asJsonObject
        val signal = signalObject?.run {
            getGson.fromJson<SecondarySignal>(this, cellType.secondaryClasses.signalClass)
        }

        return NeighbouringCell.create(identity as SecondaryIdentity, signal as SecondarySignal?)
    }

    override fun serialize(
        src: NeighbouringCell<SecondaryIdentity, SecondarySignal>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().also { root ->
                root.addProperty("type", cellType.value)

                // For unsupported types the output keeps only the type field.
                if (isSupported(cellType).not()) return@also

                // Passes the identity's own type, not the declared interface, so Gson serializes
                // it with the concrete class's adapter.
                root.add("identity", getGson.toJsonTree(identity, identity.type))
                signal?.also {
                    root.add("signalStrength", getGson.toJsonTree(it, it.type))
                }
            }
        }
    }

    private fun isSupported(cellType: CellType): Boolean {
        // Checks whether the type's identity class is in cellClasses. For example, LTE passes, and
        // any type outside the four listed fails.
        return cellClasses.contains(cellType.secondaryClasses.identityClass)
    }
}
