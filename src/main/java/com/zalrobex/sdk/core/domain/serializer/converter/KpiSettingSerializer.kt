/*
 * Converts a KpiSetting to and from a JSON object with optional genPolicy and syncPolicy entries.
 * Reading wraps the object in JsonKpiSetting, which parses each policy lazily on first access,
 * while writing adds only the non-null policies. A shared Gson routes the two policy types to
 * KpiGenPolicySerializer and KpiSyncPolicySerializer.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.FilterPolicy
import com.zalrobex.weplansdk.KpiSetting
import com.zalrobex.weplansdk.SyncPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class KpiSettingSerializer : JsonSerializer<KpiSetting>, JsonDeserializer<KpiSetting> {

    class JsonKpiSetting(json: JsonObject) : KpiSetting {

        /**
         * An absent key gives null, and the parsed value is cached after the first read.
         */
        override val genPolicy: FilterPolicy? by lazy {
            if (json.has("genPolicy")) {
                gson.fromJson(json.get("genPolicy"), FilterPolicy::class.java)
            } else null
        }

        override val syncPolicy: SyncPolicy? by lazy {
            if (json.has("syncPolicy")) {
                gson.fromJson(json.get("syncPolicy"), SyncPolicy::class.java)
            } else null
        }
    }

    companion object {
        /**
         * Called with no arguments, excludeFieldsWithModifiers clears Gson's default skipping of
         * static and transient fields, so no field is dropped because of its modifiers.
         */
        private val gsonLazy = lazy {
            GsonBuilder()
                    .excludeFieldsWithModifiers()
                    .registerTypeHierarchyAdapter(FilterPolicy::class.java, KpiGenPolicySerializer())
                    .registerTypeHierarchyAdapter(SyncPolicy::class.java, KpiSyncPolicySerializer())
                    .create()
        }
        private val gson: Gson by gsonLazy
    }

    override fun serialize(
        src: KpiSetting?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        // A null input gives null, and the inner return leaves serialize with the built object.
        return src?.let { kpi ->
                return JsonObject().apply {
                    kpi.genPolicy?.let {
                        this.add("genPolicy", gson.toJsonTree(it, FilterPolicy::class.java))

                    }
                    kpi.syncPolicy?.let {
                        this.add("syncPolicy", gson.toJsonTree(it, SyncPolicy::class.java))
                    }

                }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KpiSetting? {

        // An element that is not a JSON object fails the cast with ClassCastException.
        return json?.let {
            return JsonKpiSetting(json as JsonObject)
        }
    }
}
