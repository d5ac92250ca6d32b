/*
 * Converts NetworkDevicesSettings to and from JSON with the keys timeout and minSendTime, and the
 * delay value is stored under minSendTime. JsonNetworkDevicesSettings keeps the object and parses
 * each value lazily on its first getter call, so a missing key fails at that access rather than
 * during deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class NetworkDevicesSettingsSerializer: ItemSerializer<NetworkDevicesSettings> {

    companion object {}

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NetworkDevicesSettings? {
        return json?.let { JsonNetworkDevicesSettings(it as JsonObject) }
    }

    override fun serialize(
        src: NetworkDevicesSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            addProperty("timeout", src.timeout)
            // The delay is written under minSendTime, the same key that delayValue reads back.
            addProperty("minSendTime", src.delay)
        }
    }

    class JsonNetworkDevicesSettings(json: JsonObject) : NetworkDevicesSettings {

        /**
         * The value is parsed once, on the first call to getDelay or getTimeout, and is cached
         * after that.
         */
        private val delayValue by lazy { json["minSendTime"].asLong }
        private val timeoutValue by lazy { json["timeout"].asInt }

        override fun getDelay(): Long = delayValue

        override fun getTimeout(): Int = timeoutValue

    }
}
