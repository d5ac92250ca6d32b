package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.LocationCell
import com.zalrobex.weplansdk.NeighbouringCell
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LocationCellSyncableSerializer : JsonSerializer<LocationCell> {

    companion object {
        private val kpiSerializer = EventualDatableKpiSerializer<LocationCell>(
            serializeSecondaryCells = false
        )

        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    Cell::class.java,
                    NeighbouringCell::class.java
                )
            )
        }
    }

    override fun serialize(
        src: LocationCell?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        (kpiSerializer.serialize(it, typeOfSrc, context) as JsonObject?)
            ?.apply {
                addProperty("verifiedCell", src.isRealTimeCellIdentity)
                src.latestCarrierCell?.let { cell ->
                    add(
                        "latestCarrierCellData",
                        gson.toJsonTree(
                            cell,
                            Cell::class.java
                        )
                    )
                }
                src.currentSecondaryCells.let { ncList ->
                    if (ncList.isNotEmpty()) {
                        add(
                            "secondaryCells", gson.toJsonTree(
                                ncList,
                                NeighbouringCell.listToken.type
                            )
                        )
                    }
                }
            }
    }
}
