/*
 * Converts an NR cell identity to a JSON object and back. Serialization writes the numeric fields,
 * adds the band list only when it is non-empty, and adds operator names only when they are
 * non-null. Deserialization wraps the object in a private implementation that reads every field
 * once, at construction. Both directions share the companion's lazily built Gson and band type
 * token for the band list.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellNrIdentity
import com.zalrobex.weplansdk.NrBand
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class NrCellIdentitySerializer : ItemSerializer<CellNrIdentity> {

    companion object {
        /**
         * Captures the full List<Int> type, which erasure would otherwise lose, so that Gson can
         * convert the band list in both directions.
         */
        private val bandsType = object : TypeToken<List<Int>>() {}.type
        /**
         * GsonInitializer.instance serves as the lazy initializer, so one Gson is built on the
         * first band conversion and then shared by every instance.
         */
        private val gson by lazy(GsonInitializer.instance)
    }

    override fun serialize(
        src: CellNrIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        if (src == null) {
            return null
        }

        val nci = JsonObject()
        nci.addProperty("nci", src.nci)
        // The id is written twice, as a number and as its decimal string, and deserialize reads
        // back only the numeric "nci".
        nci.addProperty("nciString", src.nci.toString())
        nci.addProperty("mcc", src.mcc)
        nci.addProperty("mnc", src.mnc)
        nci.addProperty("nrArfcn", src.nrArfcn)
        nci.addProperty("pci", src.pci)
        nci.addProperty("tac", src.tac)

        val collection = src.bands
        // An empty band list leaves the key out, and deserialize turns a missing "bands" key back
        // into an empty list.
        if (collection.isNotEmpty()) {
            nci.add("bands", gson.toJsonTree(collection, bandsType))
        }

        src.operatorNameShort?.let { nci.addProperty("operatorNameShort", it) }
        src.operatorNameLong?.let { nci.addProperty("operatorNameLong", it) }

        return nci
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellNrIdentity? {
        // A non-object element, such as an array, makes the cast throw instead of returning null.
        return if (json == null) null else NrCellIdentity(json as JsonObject)
    }

    private class NrCellIdentity(json: JsonObject) : CellNrIdentity {

        /**
         * Only an absent key falls back to MAX_VALUE, so a missing field becomes the same value
         * that marks unavailable data elsewhere.
         */
        override val mcc: Int = json["mcc"]?.asInt ?: Int.MAX_VALUE
        override val mnc: Int = json["mnc"]?.asInt ?: Int.MAX_VALUE
        override val nci: Long = json["nci"]?.asLong ?: Long.MAX_VALUE
        override val nrArfcn: Int = json["nrArfcn"]?.asInt ?: Int.MAX_VALUE
        override val pci: Int = json["pci"]?.asInt ?: Int.MAX_VALUE
        override val tac: Int = json["tac"]?.asInt ?: Int.MAX_VALUE

        override val operatorNameShort: String? = json["operatorNameShort"]?.asString
        override val operatorNameLong: String? = json["operatorNameLong"]?.asString

        override val bands: List<Int> = if (json.has("bands")) {
            gson.fromJson<List<Int>>(json.getAsJsonArray("bands"), bandsType)
        } else {
            emptyList()
        }

        private val nrBands: List<NrBand> by lazy {
            bands.map { NrBand.get(it) }.filter { it != NrBand.BAND_UNKNOWN }
        }

    }
}
