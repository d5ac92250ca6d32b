/*
 * Converts LTE cell identities to and from Gson JSON trees. serialize writes mcc and mnc, writes
 * the cell-specific fields only when ci is known, and writes earfcn and bandwidth only when
 * Capabilities allows. deserialize wraps the object in JsonCellIdentity, which turns any missing
 * integer into Int.MAX_VALUE, so an omitted key reads back as the same unset marker.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Capabilities
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class LteCellIdentitySerializer: ItemSerializer<CellIdentity2> {

    /**
     * json must be a non-null JsonObject, since the cast throws for null, arrays or primitives.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellIdentity2 = JsonCellIdentity(json as JsonObject)

    override fun serialize(src: CellIdentity2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null
        return JsonObject().apply {
            addProperty("mcc", src.getMcc())
            addProperty("mnc", src.getMnc())

            // Int.MAX_VALUE marks an unknown ci, and then pci, tac, earfcn, bandwidth and bands
            // are dropped even if set. For example, ci = Int.MAX_VALUE with pci = 12 writes only
            // mcc, mnc and any operator names.
            if (src.getCi() < Int.MAX_VALUE) {
                addProperty("ci", src.getCi())
                addProperty("pci", src.getPci())
                addProperty("tac", src.getTac())

                // The capability check runs on every serialize call, so on devices without it the
                // key is absent and reads back as Int.MAX_VALUE.
                if (Capabilities.isEarfcnAvailable()) {
                    addProperty("earfcn", src.getEarfcn())
                }

                if (Capabilities.isBandwidthAvailable()) {
                    addProperty("bandwidth", src.getBandwidth())
                }

                val bands = src.getBands()
                // An empty list writes no key, and an absent key reads back as emptyList().
                if (bands.isNotEmpty()) {
                    add("bands", gson.toJsonTree(bands, listType))
                }
            }

            (src.getOperatorNameShort())?.run { addProperty("operatorNameShort", this) }
            (src.getOperatorNameLong())?.run { addProperty("operatorNameLong", this) }
        }
    }

    class JsonCellIdentity(json: JsonObject): CellIdentity2 {
        /**
         * A missing key gives Int.MAX_VALUE, matching the marker serialize uses to skip ci. A
         * non-numeric value throws here, during construction.
         */
        private val cellId: Int = json.get("ci")?.asInt ?: Int.MAX_VALUE
        private val mcc: Int = json.get("mcc")?.asInt ?: Int.MAX_VALUE
        private val mnc: Int = json.get("mnc")?.asInt ?: Int.MAX_VALUE
        private val pci: Int = json.get("pci")?.asInt ?: Int.MAX_VALUE
        private val tac: Int = json.get("tac")?.asInt ?: Int.MAX_VALUE
        private val earfcn: Int = json.get("earfcn")?.asInt ?: Int.MAX_VALUE
        private val bandwidth: Int = json.get("bandwidth")?.asInt ?: Int.MAX_VALUE
        private val operatorNameShort: String? = json.get("operatorNameShort")?.asString
        private val operatorNameLong: String? = json.get("operatorNameLong")?.asString
        private val bands: List<Int> =
            if (json.has("bands")) gson.fromJson(json.getAsJsonArray("bands"), listType)
            else emptyList()

        override fun getMcc(): Int = mcc
        override fun getMnc(): Int = mnc
        override fun getCi(): Int = cellId
        override fun getPci(): Int = pci
        override fun getTac(): Int = tac
        override fun getEarfcn(): Int = earfcn
        override fun getBandwidth(): Int = bandwidth
        override fun getOperatorNameShort(): String? = operatorNameShort
        override fun getOperatorNameLong(): String? = operatorNameLong
        override fun getBands(): List<Int> = bands

    }
    companion object {
        /**
         * Built on first use and shared by serialize and by every JsonCellIdentity.
         */
        private val gson: Gson by lazy { GsonFactory.create(emptyList()) }
        /**
         * Keeps the full List<Int> type so Gson handles bands as integers despite erasure.
         */
        private val listType: Type = object : TypeToken<List<Int>>() {}.type
    }

}
