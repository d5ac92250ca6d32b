/*
 * Converts a SpeedTestConfig to and from one JSON object holding "download", "upload" and "ping"
 * sections plus three boolean flags. Each section goes through its own Gson instance whose adapter
 * is seeded with the matching part of SpeedTestConfig.Default, so keys missing inside a section
 * fall back to those defaults. The stream and ping serializers both use
 * SpeedtestConnectionSettingsSerialized for the socket fields and add their own fields to that
 * same flat object. Deserialized objects read every value once, in their constructors, and do not
 * keep the JSON.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DownloadTestSettings
import com.zalrobex.weplansdk.PingTestSettings
import com.zalrobex.weplansdk.SocketSettings
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.StreamTestSettings
import com.zalrobex.weplansdk.UploadTestSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

class SpeedTestConfigSerializer: ItemSerializer<SpeedTestConfig> {

    companion object {
        /**
         * Supplies the per-field fallbacks for all three section serializers; the three Gson
         * instances are built when the companion initializes.
         */
        private val defaultConfig = SpeedTestConfig.Default
        /**
         * Download and upload need separate Gson instances because both sections use
         * StreamTestSettings but fall back to different defaults. registerTypeHierarchyAdapter
         * also covers subtypes such as the adapters declared below.
         */
        private val downloadGson: Gson =
            GsonBuilder()
            .registerTypeHierarchyAdapter(
                StreamTestSettings::class.java,
                SpeedtestStreamSettingsSerializer(defaultConfig.downloadSettings)
            ).create()
        private val uploadGson: Gson =
            GsonBuilder()
                .registerTypeHierarchyAdapter(
                    StreamTestSettings::class.java,
                    SpeedtestStreamSettingsSerializer(defaultConfig.uploadSettings)
                ).create()
        private val pingGson: Gson =
            GsonBuilder()
                .registerTypeHierarchyAdapter(
                    PingTestSettings::class.java,
                    PingSettingsSerializer(defaultConfig.pingSettings)
                ).create()
    }

    /**
     * Only a null element gives null. asJsonObject throws IllegalStateException for any element
     * that is not an object, including JsonNull.
     */
    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): SpeedTestConfig? {
        val json = element?.asJsonObject ?: return null

        return DeserializedSpeedTestConfig(json)
    }

    /**
     * For a non-null src the result always has all six keys. The three nested objects are flat,
     * with the socket fields next to the section's own fields.
     */
    override fun serialize(src: SpeedTestConfig?, type: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            val jsonObject = JsonObject()
            jsonObject.add(
                "download",
                downloadGson.toJsonTree(src.downloadSettings, StreamTestSettings::class.java)
            )
            jsonObject.add(
                "upload",
                uploadGson.toJsonTree(src.uploadSettings, StreamTestSettings::class.java)
            )
            jsonObject.add(
                "ping",
                pingGson.toJsonTree(src.pingSettings, PingTestSettings::class.java)
            )
            // The flags are written from the method results, so a DeserializedSpeedTestConfig
            // written back out keeps the values it read.
            jsonObject.addProperty("doDownload", src.doDownloadTest())
            jsonObject.addProperty("doUpload", src.doUploadTest())
            jsonObject.addProperty("doPing", src.doPingTest())
            jsonObject
        }
    }

    /**
     * A missing section falls back to the type's own Default. A present section is read field by
     * field, with SpeedTestConfig.Default filling any gaps. Example: {"download":{"ckSize":8}}
     * gives download ckSize 8, other download fields from
     * SpeedTestConfig.Default.downloadSettings, and upload and ping from
     * UploadTestSettings.Default and PingTestSettings.Default.
     */
    internal class DeserializedSpeedTestConfig(json: JsonObject): SpeedTestConfig {
        override val downloadSettings: DownloadTestSettings = json.get("download")?.asJsonObject?.let {
            // fromJson returns plain StreamTestSettings, so it is wrapped to satisfy
            // DownloadTestSettings. The upload section is handled the same way.
            DownloadSettingsAdapter(downloadGson.fromJson(it, StreamTestSettings::class.java))
        } ?: DownloadTestSettings.Default
        override val uploadSettings: UploadTestSettings = json.get("upload")?.asJsonObject?.let {
            UploadSettingsAdapter(uploadGson.fromJson(it, StreamTestSettings::class.java))
        } ?: UploadTestSettings.Default
        override val pingSettings: PingTestSettings = json.get("ping")?.asJsonObject?.let {
            pingGson.fromJson(it, PingTestSettings::class.java)
        } ?: PingTestSettings.Default

        /**
         * A missing flag takes the default config's answer. A present but non-boolean value goes
         * through Gson's asBoolean conversion.
         */
        private val doDownload = json.get("doDownload")?.asBoolean ?: SpeedTestConfig.Default.doDownloadTest()
        private val doUpload = json.get("doUpload")?.asBoolean ?: SpeedTestConfig.Default.doUploadTest()
        private val doPing = json.get("doPing")?.asBoolean ?: SpeedTestConfig.Default.doPingTest()

        override fun doDownloadTest(): Boolean = doDownload

        override fun doPingTest(): Boolean = doPing

        override fun doUploadTest(): Boolean = doUpload
    }

    // Exposes generic stream settings as download settings
    class DownloadSettingsAdapter(
        private val settings: StreamTestSettings
    ): DownloadTestSettings, StreamTestSettings by settings

    // Exposes generic stream settings as upload settings
    class UploadSettingsAdapter(
        private val settings: StreamTestSettings
    ): UploadTestSettings, StreamTestSettings by settings

    /**
     * streamSettings serves as the fallback for every stream field on read and also seeds the
     * fallback for the socket fields.
     */
    class SpeedtestStreamSettingsSerializer(
        private val streamSettings: StreamTestSettings
    ): ItemSerializer<StreamTestSettings> {

        private val connectionSerializer = SpeedtestConnectionSettingsSerialized(streamSettings.connectionSettings)

        companion object {}

        /**
         * The cast throws ClassCastException for a non-object element such as a JsonPrimitive. The
         * socket fields are read from this same object, not from a nested one.
         */
        override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): StreamTestSettings? {
            val json = element as JsonObject? ?: return null

            val connectionSettings =
                connectionSerializer.deserialize(json, type, context) ?: streamSettings.connectionSettings

            return DeserializedStreamSettings(
                json,
                streamSettings,
                connectionSettings
            )
        }

        /**
         * Starts from the socket object and appends the stream fields under the Kotlin property
         * names, which are the same keys DeserializedStreamSettings reads. Example output keys:
         * connectTimeout, soTimeout, recvBuffer, sendBuffer, ckSize, parallelStreams, streamDelay,
         * graceTime, maxTimeSeconds, samplingMillis, timeAuto.
         */
        override fun serialize(src: StreamTestSettings?, type: Type?, context: JsonSerializationContext?): JsonElement? {
            val settings = src ?: return null

            return (connectionSerializer.serialize(settings.connectionSettings, type, context) as JsonObject?)?.let {
                it.addProperty(StreamTestSettings::ckSize.name, settings.ckSize)
                it.addProperty(StreamTestSettings::parallelStreams.name, settings.parallelStreams)
                it.addProperty(StreamTestSettings::streamDelay.name, settings.streamDelay)
                it.addProperty(StreamTestSettings::graceTime.name, settings.graceTime)
                it.addProperty(StreamTestSettings::maxTimeSeconds.name, settings.maxTimeSeconds)
                it.addProperty(StreamTestSettings::samplingMillis.name, settings.samplingMillis)
                it.addProperty(StreamTestSettings::timeAuto.name, settings.timeAuto)

                it
            }
        }

        /**
         * Each field takes the JSON value under its property name, or else the value from
         * streamSettings. Example: {"parallelStreams":4} gives parallelStreams 4, and every other
         * stream field comes from streamSettings.
         */
        class DeserializedStreamSettings(
            json: JsonObject,
            streamSettings: StreamTestSettings,
            override val connectionSettings: SocketSettings
        ): StreamTestSettings {

            override val ckSize: Int = json.get(StreamTestSettings::ckSize.name)?.asInt ?: streamSettings.ckSize

            override val parallelStreams: Int = json.get(StreamTestSettings::parallelStreams.name)?.asInt ?: streamSettings.parallelStreams
            override val streamDelay: Long = json.get(StreamTestSettings::streamDelay.name)?.asLong ?: streamSettings.streamDelay
            override val graceTime: Double = json.get(StreamTestSettings::graceTime.name)?.asDouble ?: streamSettings.graceTime
            override val maxTimeSeconds: Int = json.get(StreamTestSettings::maxTimeSeconds.name)?.asInt ?: streamSettings.maxTimeSeconds
            override val samplingMillis: Long = json.get(StreamTestSettings::samplingMillis.name)?.asLong ?: streamSettings.samplingMillis
            override val timeAuto: Boolean = json.get(StreamTestSettings::timeAuto.name)?.asBoolean ?: streamSettings.timeAuto
        }
    }

    /**
     * Follows the same layout as the stream serializer: socket fields plus one "count" key on a
     * flat object.
     */
    class PingSettingsSerializer(
        private val pingSettings: PingTestSettings
    ): ItemSerializer<PingTestSettings> {

        private val connectionSerializer = SpeedtestConnectionSettingsSerialized(pingSettings.connectionSettings)
        companion object {}

        override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): PingTestSettings? {
            val json = element as JsonObject? ?: return null
            val connectionSettings =
                connectionSerializer.deserialize(json, type, context) ?: pingSettings.connectionSettings

            return DeserializedPingSettings(
                json,
                connectionSettings
            )
        }

        override fun serialize(src: PingTestSettings?, type: Type?, context: JsonSerializationContext?): JsonElement? {
            val settings = src ?: return null

            return (connectionSerializer.serialize(settings.connectionSettings, type, context) as JsonObject?)?.let {
                it.addProperty("count", settings.countPing)
                it
            }
        }

        class DeserializedPingSettings(
            json: JsonObject,
            override val connectionSettings: SocketSettings
        ): PingTestSettings {

            /**
             * countPing falls back to PingTestSettings.Default, not to the pingSettings given to
             * the serializer, while the socket fields do fall back to pingSettings.
             */
            override val countPing: Int = json.get("count")?.asInt ?: PingTestSettings.Default.countPing
        }

    }

    /**
     * Reading uses literal key strings, while writing uses the SocketSettings property names. The
     * two match only while those properties keep these exact names, so renaming a property changes
     * the written key but not the read key.
     */
    class SpeedtestConnectionSettingsSerialized(
        private val connectionSettings: SocketSettings
    ): ItemSerializer<SocketSettings> {

        companion object {}

        /**
         * Example: {"soTimeout":500} with defaults whose connectTimeout is 1000 gives soTimeout
         * 500 and connectTimeout 1000. recvBuffer and sendBuffer also come from the defaults.
         */
        class DeserializedConnectionSettings(json: JsonObject, defaultSettings: SocketSettings): SocketSettings {
            override val connectTimeout: Int = json.get("connectTimeout")?.asInt ?: defaultSettings.connectTimeout
            override val soTimeout: Int = json.get("soTimeout")?.asInt ?: defaultSettings.soTimeout
            override val recvBuffer: Int = json.get("recvBuffer")?.asInt ?: defaultSettings.recvBuffer
            override val sendBuffer: Int = json.get("sendBuffer")?.asInt ?: defaultSettings.sendBuffer
        }

        override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): SocketSettings? {
            val json = element as JsonObject? ?: return null

            return DeserializedConnectionSettings(json, connectionSettings)
        }

        override fun serialize(src: SocketSettings?, type: Type?, context: JsonSerializationContext?): JsonElement? {
            val settings = src ?: return null

            val jsonObject = JsonObject()
            jsonObject.addProperty(SocketSettings::connectTimeout.name, settings.connectTimeout)
            jsonObject.addProperty(SocketSettings::soTimeout.name, settings.soTimeout)
            jsonObject.addProperty(SocketSettings::recvBuffer.name, settings.recvBuffer)
            jsonObject.addProperty(SocketSettings::sendBuffer.name, settings.sendBuffer)

            return jsonObject
        }
    }
}
