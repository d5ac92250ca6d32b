/*
 * Serializes a WebInfoSyncable by letting EventualDatableKpiSerializer build the base JSON object
 * and then adding the web analysis as a nested tree under "webAnalysis". A separate Gson handles
 * the WebAnalysis part. It is built lazily on first use and shared by every instance through the
 * companion object.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebInfoSyncable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class WebInfoSyncableSerializer: JsonSerializer<WebInfoSyncable> {

    companion object {
        private val kpiSerializer = EventualDatableKpiSerializer<WebInfoSyncable>()
        private val gsonLazy = lazy {
            GsonFactory.create(listOf(WebAnalysis::class.java))
        }
        private val gson: Gson
            get() = gsonLazy.value
    }

    override fun serialize(
        item: WebInfoSyncable?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (item == null) return null

        // A null base object skips the addition, so the method returns null.
        val jsonObject = kpiSerializer.serialize(item, type, context) as JsonObject?
        jsonObject?.add("webAnalysis", gson.toJsonTree(item.webAnalysis, WebAnalysis::class.java))

        return jsonObject
    }
}
