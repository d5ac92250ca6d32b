/*
 * Converts CPU status to and from Gson JSON trees. Serializing always writes the core count and
 * core list, and writes usage, temperature and min/max core frequency only when they are present
 * and can be rounded. Deserializing wraps the object in JsonCpuStatus, which reads back only the
 * core count and core list. Both directions share one lazily built Gson and one list type token.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CpuCore
import com.zalrobex.weplansdk.CpuInfo
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

class CpuStatusSerializer: ItemSerializer<CpuInfo> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): CpuInfo? {
        if (json == null) {
            return null
        }
        return JsonCpuStatus(json as JsonObject)
    }

    override fun serialize(
        src: CpuInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) {
            return null
        }

        return JsonObject().apply {
            addProperty("coreCount", src.getCoreCount())
            add("coreList", gson.toJsonTree(src.getCpuCoreList(), listType))
            // Usage is rounded to two decimals, so 37.456 is written as 37.46. If rounding fails,
            // the key is left out.
            roundToTwoDecimals(src.getOverallCpuUsage())?.let { usage ->
                addProperty("overallCpuUsage", usage)
            }
            // The raw temperature is divided by 1000 before rounding, so 45678 is written as
            // 45.68. A null temperature or a failed rounding omits the key.
            src.getOverallCpuTemp()?.let { overallTemp ->
                roundToTwoDecimals(overallTemp / 1000.0)?.let { temp ->
                    addProperty("overallCpuTemp", temp)
                }
            }
            src.getCoreFreqMax()?.let {
                addProperty("coreFreqMax", it)
            }
            src.getCoreFreqMin()?.let {
                addProperty("coreFreqMin", it)
            }
        }
    }

    private fun roundToTwoDecimals(value: Double): Double? {
        return try {
            "%.2f".format(Locale.ENGLISH, value).toDouble()
        } catch (e: Exception) {
            null
        }
    }

    internal class JsonCpuStatus(json: JsonObject): CpuInfo {

        /**
         * This is declared before coreCount so the list is already set when the count falls back
         * to its size.
         */
        private val coreList: List<CpuCore> =
            gson.fromJson(json.getAsJsonArray("coreList"), listType)

        // Falls back to the number of listed cores when the count is absent
        private val coreCount = json.get("coreCount")?.asInt ?: coreList.size

        override fun getCoreCount(): Int = coreCount
        override fun getCpuCoreList(): List<CpuCore> = coreList

    }

    companion object {
        /**
         * The TypeToken keeps the generic element type, so Gson reads the array as CpuCore items
         * rather than raw maps.
         */
        private val listType = object : TypeToken<List<CpuCore>>() {}.type
        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(CpuCore::class.java)
            )
        }
    }

}
