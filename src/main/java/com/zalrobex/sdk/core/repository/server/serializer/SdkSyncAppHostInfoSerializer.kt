/*
 * Turns an app host info object into one flat JSON object holding its version, package name,
 * target SDK, granted permissions and debug flag, and gives an empty object when the source is
 * null.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.SdkSyncAppHostInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SdkSyncAppHostInfoSerializer: JsonSerializer<SdkSyncAppHostInfo> {

    private companion object {
        /**
         * Built on first use, so this Gson is only created once a non-null host info is
         * serialized.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonBuilder()
                .create()
        }

        private val gson: Gson by gsonLazy

        /**
         * This type token makes Gson write the permission list as a JSON array of strings.
         */
        private val listStringType: Type = object: TypeToken<List<String>>(){}.type

    }

    override fun serialize(src: SdkSyncAppHostInfo?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            src?.also {
                addProperty("appVersion", it.appVersion)
                addProperty("packageName", it.packageName)
                addProperty("targetSdk", it.targetSdk)
                add("grantedPermissions", gson.toJsonTree(it.grantedPermissions, listStringType))
                addProperty("debug", it.isDebug)
            }
        }
    }
}
