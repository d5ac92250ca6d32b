/*
 * Converts SDK notification content, meaning the icon resource id, title and body, to and from
 * JSON. Any field missing on read is filled from built-in defaults, so a partial object still
 * yields a complete notification.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SdkNotificationSerializer : ItemSerializer<SdkNotificationInfo> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SdkNotificationInfo? {
        // A null element gives null, and otherwise the element must be a JSON object.
        return json?.run {
            JsonSdkNotificationInfo(this as JsonObject)
        }
    }

    override fun serialize(
        src: SdkNotificationInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("iconResourceId", iconResourceId)
                addProperty("title", title)
                addProperty("body", body)
            }
        }
    }

    private class JsonSdkNotificationInfo(
        json: JsonObject,
    ) : SdkNotificationInfo {

        /**
         * Each field is read once, at construction. A missing key falls back to the SDK's white
         * logo drawable here, and to SdkNotificationInfo.Default for the title and body below.
         */
        private val iconResourceId = json["iconResourceId"]?.asInt
            ?: R.drawable.sdk_notification_white_logo

        private val title = json["title"]?.asString
            ?: SdkNotificationInfo.Default.title

        private val body = json["body"]?.asString
            ?: SdkNotificationInfo.Default.body

        /**
         * The getters return the values resolved at construction, so later reads never touch the
         * JSON.
         */
        override fun getIconResourceId() = iconResourceId

        override fun getTitle() = title

        override fun getBody() = body
    }
}
