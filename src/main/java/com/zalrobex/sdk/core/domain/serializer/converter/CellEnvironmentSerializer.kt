/*
 * Converts a CellEnvironment to and from a JSON object holding a primary cell and two optional
 * lists, one of secondary cells and one of secondary neighbour cells. Writing serializes each part
 * through a lazily built Gson from GsonFactory. Reading wraps the object in a private
 * CellEnvironment that parses all three parts in its constructor with that same Gson and the
 * shared list type. Empty lists are left out on write and read back as empty lists, so both
 * directions agree on the empty case.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.CellEnvironment
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class CellEnvironmentSerializer: ItemSerializer<CellEnvironment> {

    companion object {
        /**
         * The list type is captured through a TypeToken because a plain class literal would erase
         * the element type, and Gson needs that type to build Cell elements rather than generic
         * maps.
         */
        private val cellListType: Type =
            object : TypeToken<List<Cell<CellIdentity3, CellSignalStrength>>>() {}.type

        /**
         * Built on first use with Cell registered, then shared by serialize and by every
         * DeserializedCellEnvironment.
         */
        private val gson: Gson by lazy {
            GsonFactory.create(listOf(
                Cell::class.java
            ))
        }

    }

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): CellEnvironment? = element?.let {
        // A null element yields null, but any non-object element, including JsonNull, throws a
        // ClassCastException on this cast.
        DeserializedCellEnvironment(it as JsonObject)
    }

    override fun serialize(
        src: CellEnvironment?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            add(
                "primaryCell",
                gson.toJsonTree(it.primaryCell, Cell::class.java)
            )
            val secondaryCells = it.getSecondaryCellList()
            // The key is omitted when there are no secondary cells, and the reader turns a missing
            // key back into an empty list.
            if (secondaryCells.isNotEmpty()) {
                add(
                    "secondaryCells",
                    gson.toJsonTree(secondaryCells, cellListType)
                )
            }
            val secondaryNeighbouCells = it.getSecondaryNeighbourList()
            if (secondaryNeighbouCells.isNotEmpty()) {
                add(
                    "secondaryNeighbourCells",
                    gson.toJsonTree(secondaryNeighbouCells, cellListType)
                )
            }
        }
    }

    private class DeserializedCellEnvironment(json: JsonObject) : CellEnvironment {

        /**
         * When "primaryCell" is missing, Gson gets a null tree and returns null, so Cell.unknown
         * stands in and primaryCell is never null.
         */
        override val primaryCell: Cell<CellIdentity3, CellSignalStrength> =
            gson.fromJson<Cell<CellIdentity3, CellSignalStrength>>(
                json.get("primaryCell")?.asJsonObject,
                Cell::class.java
            ) ?: Cell.unknown

        /**
         * The three fields are parsed eagerly in the constructor, so a malformed entry fails while
         * the object is built, not later when a getter is called.
         */
        private val secondaryCells: List<Cell<CellIdentity3, CellSignalStrength>> =
            json.get("secondaryCells")?.asJsonArray?.let {
                gson.fromJson<List<Cell<CellIdentity3, CellSignalStrength>>>(it, cellListType)
            } ?: emptyList()

        private val secondaryNeighbourCells: List<Cell<CellIdentity3, CellSignalStrength>> =
            json.get("secondaryNeighbourCells")?.asJsonArray?.let {
                gson.fromJson<List<Cell<CellIdentity3, CellSignalStrength>>>(it, cellListType)
            } ?: emptyList()

        override fun getSecondaryCellList(): List<Cell<CellIdentity3, CellSignalStrength>> = secondaryCells

        override fun getSecondaryNeighbourList(): List<Cell<CellIdentity3, CellSignalStrength>> = secondaryNeighbourCells
    }
}
