/*
 * Converts LocationProfile.Config to and from a Gson JSON object with twelve ProfileState entries.
 * Each entry is written from the state's value and read back as a string through
 * ProfileState.fromString. Serialize never returns null: a null config produces an empty object.
 * LazyProfileConfig parses every field eagerly in its constructor, so bad input fails inside
 * deserialize instead of on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.LocationProfile
import com.zalrobex.weplansdk.ProfileState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LocationProfileConfigSerializer: JsonSerializer<LocationProfile.Config>, JsonDeserializer<LocationProfile.Config> {

    /**
     * There is no null check. A null or non-object element makes this cast throw.
     */
    override fun deserialize(json: JsonElement?, typeOf: Type?, context: JsonDeserializationContext?): LocationProfile.Config
        = LazyProfileConfig(json as JsonObject)

    override fun serialize(src: LocationProfile.Config?, typeOf: Type?, context: JsonSerializationContext?): JsonElement
        = JsonObject().apply {
            // When src is null, this block is skipped and an empty JsonObject is returned.
            src?.apply {
                // The key is appForegroundStatus while the property is appForeground. The reader
                // below uses the same key.
                addProperty("appForegroundStatus", appForeground.value)
                addProperty("coverageOff", coverageOff.value)
                addProperty("coverageLimited", coverageLimited.value)
                addProperty("coverageNull", coverageNull.value)

                // The activity keys drop the Profile suffix that the properties carry, so
                // onFootProfile is stored as onFoot.
                addProperty("onFoot", onFootProfile.value)
                addProperty("walking", walkingProfile.value)
                addProperty("running", runningProfile.value)
                addProperty("inVehicle", inVehicleProfile.value)
                addProperty("onBicycle", onBicycleProfile.value)
                addProperty("still", stillProfile.value)
                addProperty("tilting", tiltingProfile.value)
                addProperty("unknown", unknownProfile.value)
            }
        }

    class LazyProfileConfig(json: JsonObject) : LocationProfile.Config {
        /**
         * This field and the three coverage fields are evaluated during construction. Each falls
         * back to LocationProfile.Config.Default when its key is missing.
         */
        override val appForeground: ProfileState =
            json.get("appForegroundStatus")?.asString?.let { ProfileState.fromString(it) } ?: LocationProfile.Config.Default.appForeground

        override val coverageOff: ProfileState =
            json.get("coverageOff")?.asString?.let { ProfileState.fromString(it) } ?: LocationProfile.Config.Default.coverageOff

        override val coverageLimited: ProfileState =
            json.get("coverageLimited")?.asString?.let { ProfileState.fromString(it) } ?: LocationProfile.Config.Default.coverageLimited

        override val coverageNull: ProfileState =
            json.get("coverageNull")?.asString?.let { ProfileState.fromString(it) } ?: LocationProfile.Config.Default.coverageNull

        /**
         * The eight activity fields have no fallback. For an absent key, json[...] returns null,
         * so asString throws a NullPointerException and the whole deserialize fails.
         */
        override val onFootProfile: ProfileState =
            ProfileState.fromString(json["onFoot"].asString)

        override val walkingProfile: ProfileState =
            ProfileState.fromString(json["walking"].asString)

        override val runningProfile: ProfileState =
            ProfileState.fromString(json["running"].asString)

        override val inVehicleProfile: ProfileState =
            ProfileState.fromString(json["inVehicle"].asString)

        override val onBicycleProfile: ProfileState =
            ProfileState.fromString(json["onBicycle"].asString)

        override val stillProfile: ProfileState =
            ProfileState.fromString(json["still"].asString)

        override val tiltingProfile: ProfileState =
            ProfileState.fromString(json["tilting"].asString)

        /**
         * As with the other activity entries, a missing unknown key aborts construction. This
         * means the empty object written for a null config cannot be read back.
         */
        override val unknownProfile: ProfileState =
            ProfileState.fromString(json["unknown"].asString)
    }
}
