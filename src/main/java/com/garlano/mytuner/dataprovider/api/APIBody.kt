/*
 * Holds the JSON request bodies for the API as data classes grouped under one object. Gson takes
 * each field's JSON key from its @SerializedName annotation, not from the Kotlin property name, so
 * renaming a property leaves the wire format unchanged but editing an annotation string changes
 * it. The classes share no state and hold only read-only properties, so a body is fixed once it is
 * built.
 */
package com.garlano.mytuner.dataprovider.api

import com.google.gson.annotations.SerializedName

object APIBody {

    /**
     * Describes the device at registration. Serial number, locale and country code are nullable,
     * so callers may pass null for them, while every other field must be supplied; hwModel goes
     * out under the key "hardware_model".
     */
    data class RegisterDeviceBody(
        @SerializedName("serial_number")
        val serialNumber: String?,
        @SerializedName("device_type")
        val deviceType: String,
        @SerializedName("os_version")
        val osVersion: String,
        @SerializedName("locale")
        val locale: String?,
        @SerializedName("hardware_model")
        val hwModel: String,
        @SerializedName("screen_width")
        val screenWidth: Int,
        @SerializedName("screen_height")
        val screenHeight: Int,
        @SerializedName("country_code")
        val countryCode: String?,
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("app_version")
        val appVersion: String,
    )

    /**
     * pushToken has a default, so callers can leave it out and set only the other three fields;
     * firebasePushToken may be null.
     */
    data class RegisterPushTokenBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("device_token")
        val deviceToken: String,
        @SerializedName("push_token")
        val pushToken: String = "",
        @SerializedName("firebase_push_token")
        val firebasePushToken: String?,
    )

    /**
     * Every field here is a non-null String, so callers must supply a value for each one.
     */
    data class HomeBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("country_code")
        val countryCode: String,
        @SerializedName("locale")
        val locale: String,
        @SerializedName("user_token")
        val userToken: String,
        @SerializedName("device_token")
        val deviceToken: String,
        @SerializedName("top_type")
        val topType: String,
    )

    /**
     * Carries the same app, country, locale and token fields as HomeBody, with search terms in
     * place of topType.
     */
    data class SearchBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("search_terms")
        val searchTerms: String,
        @SerializedName("country_code")
        val countryCode: String,
        @SerializedName("locale")
        val locale: String,
        @SerializedName("device_token")
        val deviceToken: String,
        @SerializedName("user_token")
        val userToken: String,
    )

    /**
     * Two properties are sent under other keys: clickedPosition becomes "clicked_result_number"
     * and objectId becomes "clicked_object_id".
     */
    data class SearchFeedbackBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("search_uuid")
        val searchUuid: String,
        @SerializedName("clicked_result_number")
        val clickedPosition: Int,
        @SerializedName("clicked_object_type")
        val clickedObjectType: String,
        @SerializedName("clicked_object_id")
        val objectId: Long,
    )

    /**
     * Each stats list is nullable. Each HashMap in a list is written as a JSON object whose values
     * Gson encodes by their runtime types, so the shape of each entry depends on what the caller
     * puts in the map.
     */
    data class SyncStatsBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("app_version")
        val appVersion: String,
        @SerializedName("device_token")
        val deviceToken: String,
        @SerializedName("user_token")
        val userToken: String?,
        @SerializedName("plays")
        val playbackStats: List<HashMap<String, Any>>?,
        @SerializedName("songs")
        val songStats: List<HashMap<String, Any>>?,
        @SerializedName("app_usage")
        val usageStats: List<HashMap<String, Any>>?,
        @SerializedName("podcasts")
        val podcastStats: List<HashMap<String, Any>>?,
        @SerializedName("volume_changes")
        val volumeChangeStats: List<HashMap<String, Any>>?,
    )

}
