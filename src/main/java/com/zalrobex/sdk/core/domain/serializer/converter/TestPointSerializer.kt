/*
 * Converts a TestPoint's five string properties to a flat JSON object and back. The key names used
 * by serialize and by the private deserialized class must stay in step. Any key that is missing on
 * input becomes an empty string, so no property is ever null after reading.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.TestPoint
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TestPointSerializer : ItemSerializer<TestPoint> {

    private class DeserializedTestPoint(obj: JsonObject) : TestPoint {
        override val name = obj["name"]?.asString ?: ""
        override val server = obj["server"]?.asString ?: ""
        override val downloadUrl = obj["downloadUrl"]?.asString ?: ""
        override val uploadUrl = obj["uploadUrl"]?.asString ?: ""
        /**
         * The property is spelled pingURL but its JSON key is "pingUrl", the same key serialize
         * writes below; renaming one side alone would lose the value on a round trip.
         */
        override val pingURL = obj["pingUrl"]?.asString ?: ""
    }

    override fun serialize(
        src: TestPoint?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            this.addProperty("name", name)
            this.addProperty("server", server)
            this.addProperty("downloadUrl", downloadUrl)
            this.addProperty("uploadUrl", uploadUrl)
            this.addProperty("pingUrl", pingURL)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TestPoint? = json?.run {
        // Fails with ClassCastException when the element is not a JSON object.
        DeserializedTestPoint(this as JsonObject)
    }

    companion object
}
