/*
 * Turns a BatteryStatusData record into a JSON object for sync. It starts from the object
 * DatableKpiSerializer builds with the timestamp, timezone and uuid. It then appends the battery
 * percentage levels, the time spent in each charging state through addLong, and the granularity.
 * For each of the four charging states that has a cell set, it adds that cell as a tree from a
 * Gson kept in the companion, shared by all instances and built only when a cell first needs it.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.BatteryStatusData
import com.zalrobex.weplansdk.CellDataModel
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.addLong
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class BatteryStatusSyncableSerializer: JsonSerializer<BatteryStatusData> {

    companion object {
        /**
         * The base serializer's result is cast to JsonObject, which holds because it returns a
         * JsonObject for any non-null input.
         */
        private val kpiSerializer = DatableKpiSerializer<BatteryStatusData>()

        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(
                    CellDataModel::class.java,
                )
            )
        }
    }

    override fun serialize(
        src: BatteryStatusData?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source returns null from the whole method through the early return inside the
        // elvis, not a JSON null element.
        return (src ?: return null).let { thisSrc ->
            (kpiSerializer.serialize(thisSrc, typeOfSrc, context) as JsonObject).apply {
                addProperty("minBattery", thisSrc.minBatteryPercentageLevel)
                addProperty("maxBattery", thisSrc.maxBatteryPercentageLevel)
                addProperty("batteryStart", thisSrc.batteryStartPercentageLevel)
                addProperty("batteryEnd", thisSrc.batteryEndPercentageLevel)
                addLong("chargingTime", thisSrc.chargingTimeInMillis)
                addLong("fullTime", thisSrc.fullTimeInMillis)
                addLong("dischargingTime", thisSrc.dischargingTimeInMillis)
                addLong("notChargingTime", thisSrc.notChargingTimeInMillis)
                addProperty("granularity", thisSrc.granularity)
                // A null cell leaves its key out instead of writing JSON null, so a consumer must
                // read a missing key as no cell for that state.
                thisSrc.cellCharging?.also {
                    add("cellCharging", gsonLazy.value.toJsonTree(it, CellDataModel::class.java))
                }
                thisSrc.cellFull?.also {
                    add("cellFull", gsonLazy.value.toJsonTree(it, CellDataModel::class.java))
                }
                thisSrc.cellDischarging?.also {
                    add("cellDischarging", gsonLazy.value.toJsonTree(it, CellDataModel::class.java))
                }
                thisSrc.cellNotCharging?.also {
                    add("cellNotCharging", gsonLazy.value.toJsonTree(it, CellDataModel::class.java))
                }
            }
        }
    }
}
