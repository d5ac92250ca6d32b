/*
 * Builds the JSON for a sync event in two steps. First it serializes the event's data payload with
 * a serializer built from the given provider. Then it adds five nested objects for SDK, sync,
 * network, host app and device. Each of these comes from passing the same event to a shared Gson
 * instance under a different declared type.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.zalrobex.weplansdk.SdkData
import com.zalrobex.weplansdk.SdkSyncAppHostInfo
import com.zalrobex.weplansdk.SdkSyncClientInfo
import com.zalrobex.weplansdk.SdkSyncDeviceInfo
import com.zalrobex.weplansdk.SdkSyncNetworkInfo
import com.zalrobex.weplansdk.SdkSyncSyncInfo
import com.zalrobex.weplansdk.SerializerProvider
import com.zalrobex.weplansdk.SyncEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Clase encargada de crear un JSON con un objeto POJO derivado de [SdkData] y
 * le añade objetos JSON con los datos de SDK, sincronización, red, app y dispositivo.
 */
class SdkSyncEventSerializer<EVENT: SyncEvent<DATA>, DATA: SdkData>(
    serializerProvider: SerializerProvider<*, DATA>
) : JsonSerializer<EVENT> {

    private companion object {
        /**
         * One Gson instance is shared by all serializers of this class and holds the five
         * sub-serializers that the sections are routed through.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                SdkSyncClientInfo::class.java,
                SdkSyncClientInfoSerializer()
            )
            .registerTypeAdapter(
                SdkSyncSyncInfo::class.java,
                SdkSyncSyncInfoSerializer()
            )
            .registerTypeAdapter(
                SdkSyncNetworkInfo::class.java,
                SdkSyncNetworkInfoSerializer()
            )
            .registerTypeAdapter(
                SdkSyncAppHostInfo::class.java,
                SdkSyncAppHostInfoSerializer()
            )
            .registerTypeAdapter(
                SdkSyncDeviceInfo::class.java,
                SdkSyncDeviceInfoSerializer()
            )
            .create()
    }

    /**
     * Built once for each instance from the provider, so the work is not repeated for every event.
     */
    private val dataSerializer: JsonSerializer<DATA> = CustomKpiSerializerProvider.create<DATA>(serializerProvider).build()

    override fun serialize(src: EVENT, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The payload's JSON must be an object, since the cast fails otherwise and the sections
        // are added into it. A payload key with the same name as a section is replaced by that
        // section.
        return (dataSerializer.serialize(src.data, typeOfSrc, context) as JsonObject) // Obtiene el data
            .apply {
                // Gson picks the adapter by the class given here, not by the event's runtime
                // class, which is how one event yields each separate section.
                add("sdk", gson.toJsonTree(src, SdkSyncClientInfo::class.java)) // Agrega los datos del SDK.
                add("sync", gson.toJsonTree(src, SdkSyncSyncInfo::class.java)) // Agrega datos de sincronización.
                add("network", gson.toJsonTree(src, SdkSyncNetworkInfo::class.java)) // Agrega datos de red.
                add("app", gson.toJsonTree(src, SdkSyncAppHostInfo::class.java))
                add("deviceInfo", gson.toJsonTree(src, SdkSyncDeviceInfo::class.java))
            }
    }
}
