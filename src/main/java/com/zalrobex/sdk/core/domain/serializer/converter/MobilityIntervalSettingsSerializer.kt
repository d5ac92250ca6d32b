/*
 * Converts MobilityIntervalSettings to and from a JSON object with nine entries. serialize writes
 * each property under a fixed key, and several of these keys are shorter than the property names.
 * deserialize wraps the object in JsonMobilityIntervalSettings, which reads the same keys once at
 * construction and uses the MobilityIntervalDefaults value for any key that is missing. Keys must
 * stay identical in both classes for a value to survive a round trip.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.MobilityIntervalSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class MobilityIntervalSettingsSerializer : ItemSerializer<MobilityIntervalSettings> {

    companion object {}

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MobilityIntervalSettings? {
        return json?.let { JsonMobilityIntervalSettings(it as JsonObject) }
    }

    override fun serialize(
        src: MobilityIntervalSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            addProperty("isEnabled", src.isEnabled)
            // The key drops "For" from minWindowsForMobilityChange, and the hint keys below do the
            // same, so JsonMobilityIntervalSettings has to read these exact strings back.
            addProperty("minWindowsMobilityChange", src.minWindowsForMobilityChange)
            addProperty("hintMaxTimeCellMinutes", src.hintMaxTimeCellMinutes)
            addProperty("hintNeighboringCellsMin", src.hintNeighboringCellsMin)
            addProperty("hintCellsMinInVehicle", src.hintCellsMinForInVehicle)
            addProperty("hintCellsMaxStill", src.hintCellsMaxForStill)
            addProperty("hintConcentratedCellsMinInVehicle", src.hintConcentratedCellsMinForInVehicle)
            // This is the only Double setting, and it is written as a plain JSON number.
            addProperty("triggerLockGpsSpeed", src.triggerLockGpsSpeed)
            addProperty("unlockStillLocationDistance", src.unlockStillLocationDistance)
        }
    }

    class JsonMobilityIntervalSettings(json: JsonObject) : MobilityIntervalSettings {

        /**
         * Each property falls back on its own, so {"isEnabled": false} gives isEnabled false and
         * takes the other eight values from MobilityIntervalDefaults.
         */
        override val isEnabled: Boolean = json["isEnabled"]?.asBoolean
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.isEnabled
        override val minWindowsForMobilityChange: Int = json["minWindowsMobilityChange"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.minWindowsForMobilityChange
        override val hintMaxTimeCellMinutes: Int = json["hintMaxTimeCellMinutes"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.hintMaxTimeCellMinutes
        override val hintNeighboringCellsMin: Int = json["hintNeighboringCellsMin"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.hintNeighboringCellsMin
        override val hintCellsMinForInVehicle: Int = json["hintCellsMinInVehicle"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.hintCellsMinForInVehicle
        override val hintCellsMaxForStill: Int = json["hintCellsMaxStill"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.hintCellsMaxForStill
        override val hintConcentratedCellsMinForInVehicle: Int = json["hintConcentratedCellsMinInVehicle"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.hintConcentratedCellsMinForInVehicle
        /**
         * asDouble also accepts an integer JSON number, so a stored 5 is read back as 5.0.
         */
        override val triggerLockGpsSpeed: Double = json["triggerLockGpsSpeed"]?.asDouble
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.triggerLockGpsSpeed
        override val unlockStillLocationDistance: Int = json["unlockStillLocationDistance"]?.asInt
            ?: MobilityIntervalSettings.MobilityIntervalDefaults.instance.unlockStillLocationDistance
    }
}
