package com.garlano.mytunerlib.protocol.content.payloads.decoding

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonFields {
    /** The field [key] of [json], null when it is missing or JSON null. */
    @JvmStatic
    fun get(json: JsonObject, key: String): JsonElement? = json.get(key)?.takeUnless { it.isJsonNull }
}
