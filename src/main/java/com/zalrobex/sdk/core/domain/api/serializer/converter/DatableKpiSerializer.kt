/*
 * Builds the base JSON object the other serializers extend, holding the event date in millis, its
 * local timezone and a uuid from UuidGenerator made from the local date. The timestamp and
 * timezone keys can be changed through the constructor; the uuid key is fixed.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.DataEvent
import com.zalrobex.weplansdk.UuidGenerator
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class DatableKpiSerializer<T : DataEvent>(
    private val timestampKey: String = "timestamp",
    private val timezoneKey: String = "timezone",
) : JsonSerializer<T> {

    override fun serialize(
        src: T?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Non-null input always yields a JsonObject, which callers rely on when they cast the
        // result.
        return src?.let { datable ->
            JsonObject().apply {
                addProperty(timestampKey, datable.date.millis)
                addProperty(timezoneKey, datable.date.toLocalDate().timezone)
                addProperty(
                    "uuid",
                    UuidGenerator.generate(
                        datable.date.toLocalDate(),
                    ),
                )
            }
        }
    }
}
