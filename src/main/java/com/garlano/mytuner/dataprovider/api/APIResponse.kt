/*
 * Declares the Gson-mapped models for the API's JSON responses, grouped in one object so callers
 * write APIResponse.Home, APIResponse.Search and so on. Top-level responses extend BaseResponse
 * and so also carry error_code and error_message. The items nested inside them (tabs, tab items,
 * search results, podcasts, episodes, per-radio metadata) do not carry those error fields. Every
 * field has an initializer, so a key missing from the JSON leaves 0, false, an empty array or null
 * in place.
 */
package com.garlano.mytuner.dataprovider.api

import com.google.gson.annotations.SerializedName

object APIResponse {

    /**
     * Open so that each top-level response inherits the two error fields. They are val, so Kotlin
     * code can read them but not reassign them, while Gson fills them by reflection.
     */
    open class BaseResponse {

        @SerializedName(APIResponseKeys.KEY_UPDATE_ERROR)
        val errorCode: Int = 0

        @SerializedName(APIResponseKeys.KEY_UPDATE_ERROR_MESSAGE)
        val errorMessage: String = ""

    }

    /**
     * codes reads the key through APIResponseKeys.KEY_UPDATE_RADIO_GEOLOCATION rather than a
     * literal, so changing that constant changes what this field parses.
     */
    class Geolocation : BaseResponse() {

        @SerializedName("latitude")
        var latitude: Double = 0.0
        @SerializedName("longitude")
        var longitude: Double = 0.0
        @SerializedName("country_code")
        var countryCode: String? = null
        @SerializedName(APIResponseKeys.KEY_UPDATE_RADIO_GEOLOCATION)
        var codes: Array<String> = arrayOf()
    }

    /**
     * tabs stays null, not empty, when the key is absent, so readers must null-check before
     * iterating. The same holds for every List field below.
     */
    class Home : BaseResponse() {
        @SerializedName("tabs")
        var tabs: List<HomeTab>? = null

    }

    class HomeTab {
        @SerializedName("key")
        var key: String? = null
        @SerializedName("name")
        var name: String? = null
        @SerializedName("list")
        var tabItems: List<HomeTabItem>? = null
    }

    /**
     * Both fields are nullable, so a tab item may carry a radio id, a podcast, both or neither,
     * depending on the JSON. radioId is a boxed java.lang.Long so that a missing radio stays null
     * instead of 0.
     */
    class HomeTabItem {

        @SerializedName("radio")
        var radioId: java.lang.Long? = null
        @SerializedName("podcast")
        var podcast: APIPodcast? = null
    }

    class RegisterDevice : BaseResponse() {
        @SerializedName("device_token")
        var deviceToken: String? = null
    }

    class RadioMetadata {

        @SerializedName("radio_id")
        var radioId: Int = 0
        @SerializedName("artist_name")
        var artistName: String? = null
        @SerializedName("track_name")
        var trackName: String? = null
        @SerializedName("itunes_song_id")
        var itunesSongId: Long = 0
        @SerializedName("preview_url")
        var previewUrl: String? = null
        @SerializedName("artwork_url_large")
        var artworkUrlLarge: String? = null
        @SerializedName("metadata")
        var metadata: String? = null
        @SerializedName("no_metadata_available")
        var noMetadataAvailable: Boolean = false

        /**
         * Debug text built only from noMetadataAvailable, artistName and trackName; a null value
         * prints as the word null.
         */
        override fun toString(): String {
            return "noMetadataAvailable => " + this.noMetadataAvailable + "; artist => " + this.artistName + "; => track => " + this.trackName
        }
    }

    class Metadata : BaseResponse() {

        @SerializedName("radios_metadata")
        var radiosMetadata: List<RadioMetadata>? = null

    }

    class Search : BaseResponse() {

        @SerializedName("search_results")
        var searchResults: List<SearchResult>? = null
        @SerializedName("search_uuid")
        var searchUuid: String? = null
    }

    class SearchResult {

        @SerializedName("id")
        var id: Long = 0
        @SerializedName("name")
        var name: String? = null
        @SerializedName("artist_name")
        var artistName: String? = null
        @SerializedName("type")
        var type: String? = null
        @SerializedName("artwork_url")
        var artworkUrl: String? = null

    }

    class APIPodcast {

        @SerializedName("podcast_id")
        var id: Long = 0
        @SerializedName("name")
        var name: String? = null
        @SerializedName("artist_name")
        var artistName: String? = null
        @SerializedName("artwork_url")
        var artworkUrl: String? = null
        @SerializedName("position")
        var position: Int = 0
    }

    class APIPodcastInfo {

        @SerializedName("podcast_id")
        var id: Long = 0
        @SerializedName("name")
        var name: String? = null
        @SerializedName("artist_name")
        var artistName: String? = null
        @SerializedName("artwork_url")
        var artworkUrl: String? = null
        @SerializedName("description")
        var description: String? = null
        @SerializedName("position")
        var position: Int = 0
    }

    class APIPodcastEpisode {

        @SerializedName("id")
        var id: Long = 0
        @SerializedName("title")
        var title: String? = null
        @SerializedName("media_url")
        var mediaUrl: String? = null
        @SerializedName("rank")
        var ranking: Long = 0
        @SerializedName("parsed_date")
        var parsedDateSeconds: Long = 0
    }

    class PodcastTops : BaseResponse() {
        @SerializedName("tops")
        var podcasts: List<APIPodcast>? = null
    }

    class PodcastInfo : BaseResponse() {
        @SerializedName("podcast")
        var podcast: APIPodcastInfo? = null
    }

    class PodcastEpisodes : BaseResponse() {
        @SerializedName("episodes")
        var episodes: List<APIPodcastEpisode>? = null
    }
}
