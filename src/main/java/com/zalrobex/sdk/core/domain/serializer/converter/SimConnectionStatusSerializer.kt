/*
 * Converts a SimConnectionStatus to and from a flat Gson JsonObject whose keys are the companion's
 * constants. serialize reads every accessor at once and writes the subscription type and preferred
 * network as their int value() codes. deserialize wraps the JsonObject in LazySimConnectionStatus,
 * which parses each field only when its accessor is first called. Both directions share the same
 * key constants, so renaming one changes both the JSON written and the JSON expected. A null input
 * gives a null result in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PreferredNetworkMode
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.SubscriptionType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class SimConnectionStatusSerializer : ItemSerializer<SimConnectionStatus> {
    override fun deserialize(
        jsonItem: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SimConnectionStatus? {
        // A non-object element fails at this cast; errors in individual fields surface later, on
        // the first call to the matching accessor, not here.
        return jsonItem?.let { LazySimConnectionStatus(it as JsonObject) }
    }

    override fun serialize(
        src: SimConnectionStatus?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Int codes written here are mapped back by SubscriptionType.Companion and
                // PreferredNetworkMode.Companion in the lazy reader.
                addProperty(SubscriptionTypeName, it.subscriptionType().value())
                addProperty(SimOperatorName, it.simOperatorName())
                addProperty(SimOperatorCode, it.simOperator())
                addProperty(SimCountryIso, it.simCountryIso())
                addProperty(NetworkOperatorName, it.networkOperatorName())
                addProperty(NetworkOperatorCode, it.networkOperator())
                addProperty(NetworkCountryIso, it.networkCountryIso())
                addProperty(NetworkCountryIso, it.networkCountryIso())
                addProperty(LatestNetworkCountryIso, it.latestNetworkCountryIso())

                addProperty(PreferredNetwork, it.preferredNetwork().value())
            }
        }
    }


    /**
     * Each value is parsed from the captured JsonObject once, on first call, and then cached by
     * its lazy delegate. A missing required key therefore throws only when its accessor is called,
     * not when the object is built.
     */
    class LazySimConnectionStatus(jsonObject: JsonObject): SimConnectionStatus {

        override fun networkOperatorName(): String {
            return networkOperatorName
        }

        override fun networkCountryIso(): String {
            return networkCountryIso
        }

        override fun latestNetworkCountryIso(): String {
            return latestNetworkCountryIso
        }

        override fun simOperatorName(): String {
            return simOperatorName
        }

        override fun networkOperator(): String {
            return networkOperator
        }

        override fun simOperator(): String {
            return simOperator
        }

        override fun preferredNetwork(): PreferredNetworkMode {
            return preferredNetwork
        }

        override fun simCountryIso(): String {
            return simCountryIso
        }

        override fun subscriptionType(): SubscriptionType {
            return subscriptionType
        }

        /**
         * For a required key, an absent entry yields null from the lookup, so asInt or asString
         * throws on first access.
         */
        private val subscriptionType by lazy { SubscriptionType.Companion[jsonObject[SubscriptionTypeName].asInt] }
        private val simOperatorName by lazy { jsonObject[SimOperatorName].asString }
        private val simOperator by lazy { jsonObject[SimOperatorCode].asString }
        /**
         * Optional keys fall back to an empty string, so payloads without country ISO fields still
         * read.
         */
        private val simCountryIso by lazy { jsonObject[SimCountryIso]?.asString.orEmpty() }
        private val networkOperatorName by lazy { jsonObject[NetworkOperatorName].asString }
        private val networkOperator by lazy { jsonObject[NetworkOperatorCode].asString }
        private val networkCountryIso by lazy { jsonObject[NetworkCountryIso]?.asString.orEmpty() }
        private val latestNetworkCountryIso by lazy { jsonObject[LatestNetworkCountryIso]?.asString.orEmpty() }
        /**
         * A missing key gives PreferredNetworkMode.Unknown; a present one, for example 3, is
         * looked up by that int through the companion.
         */
        private val preferredNetwork by lazy { jsonObject[PreferredNetwork]?.let { PreferredNetworkMode.Companion[it.asInt] } ?: PreferredNetworkMode.Unknown }
    }

    /**
     * These strings are the JSON keys themselves; changing one stops already-stored data from
     * being read under that key.
     */
    companion object {
        private const val SubscriptionTypeName = "subscriptionType"
        private const val SimOperatorName = "simOperatorName"
        private const val SimOperatorCode = "simOperator"
        private const val SimCountryIso = "simCountryIso"
        private const val NetworkOperatorName = "networkOperatorName"
        private const val NetworkOperatorCode = "networkOperator"
        private const val NetworkCountryIso = "networkCountryIso"
        private const val LatestNetworkCountryIso = "latestNetworkCountryIso"
        private const val PreferredNetwork = "preferredNetwork"

    }
}
