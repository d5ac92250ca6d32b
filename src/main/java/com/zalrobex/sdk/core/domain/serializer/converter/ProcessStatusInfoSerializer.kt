/*
 * Converts the app and SDK importance levels of a process between ProcessStatusInfo and a two-key
 * JsonObject, with null mapping to null in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ImportanceLevel
import com.zalrobex.weplansdk.ProcessStatusInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ProcessStatusInfoSerializer: ItemSerializer<ProcessStatusInfo> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ProcessStatusInfo? {
        // Only null is let through; a non-object element still fails at the cast.
        return json?.let { ProcessStatusInfoImpl(json as JsonObject) }
    }

    override fun serialize(src: ProcessStatusInfo?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Levels are stored by their numeric value and read back through
                // ImportanceLevel.fromCode.
                addProperty("appImportance", src.appImportance.value)
                addProperty("sdkImportance", src.sdkImportance.value)
            }
        }
    }

    class ProcessStatusInfoImpl(json: JsonObject): ProcessStatusInfo {

        /**
         * A missing key yields ImportanceLevel.UNKNOWN, so an empty object deserializes with both
         * levels unknown.
         */
        override val appImportance: ImportanceLevel =
            json.get("appImportance")?.let { ImportanceLevel.fromCode(it.asInt)} ?: ImportanceLevel.UNKNOWN
        override val sdkImportance: ImportanceLevel =
            json.get("sdkImportance")?.let { ImportanceLevel.fromCode(it.asInt)} ?: ImportanceLevel.UNKNOWN
    }
}
