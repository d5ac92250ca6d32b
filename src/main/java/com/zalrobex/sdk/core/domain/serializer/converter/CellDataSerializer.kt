/*
 * Converts CellDataModel by reusing CellSerializer for the base cell fields and adding an optional
 * userLocation object. A private Gson that knows CellLocation handles that object. Reading runs
 * CellSerializer first, then parses userLocation if present, and merges both through
 * CellDataMapper.map. Writing converts the model with toCellSdk, serializes it, then appends the
 * extra keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellDataMapper
import com.zalrobex.weplansdk.CellDataModel
import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CellDataSerializer : ItemSerializer<CellDataModel> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CellDataModel? {
        val jsonWrapper = json as JsonObject?

        return jsonWrapper?.let {
            // The whole object goes to CellSerializer; if that returns null, this method returns
            // null too.
            val cellData = serializer.deserialize(jsonWrapper, typeOfT, context)

            cellData?.run {
                // A missing userLocation key leaves userLocation null, and CellDataMapper.map
                // receives that null as it is.
                val userLocation = it["userLocation"]?.run {
                    val userLocationJson = this.asJsonObject
                    userLocationJson?.run { gson.fromJson(this, CellLocation::class.java) }
                }

                CellDataMapper.map(this, userLocation)
            }
        }
    }

    override fun serialize(
        src: CellDataModel?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        val wrapper = src

        return wrapper?.run {
            // The cast requires CellSerializer to have produced a JsonObject, so that the extra
            // properties can be added to it.
            serializer.serialize(wrapper.toCellSdk(), typeOfSrc, context).let { it as JsonObject }.apply {
                // cellId and userLocation are written only when userLocation is non-null;
                // otherwise the output is exactly what CellSerializer produced.
                userLocation?.run {
                    this@apply.addProperty("cellId", wrapper.cellId)
                    this@apply.add("userLocation", gson.toJsonTree(this, CellLocation::class.java))
                }
            }
        }
    }

    companion object {
        private val serializer by lazy { CellSerializer() }
        private val gson: Gson by lazy {
            GsonFactory.create(listOf(CellLocation::class.java))
        }
    }
}
