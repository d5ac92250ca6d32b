/*
 * Holds the JSON key strings for API error fields and for the update payload of radios, streams,
 * genres, countries, cities, states, lists and global ops. They are const val so they can be used
 * inside annotations such as @SerializedName in APIResponse. Many keys repeat the same string
 * under different groups ("id", "name", "enabled", "n_ord", "rank"). Because of that, the constant
 * names, not the values, say which object a key belongs to.
 */
package com.garlano.mytuner.dataprovider.api

object APIResponseKeys {

    /**
     * Shared error fields, read by APIResponse.BaseResponse, followed by the top-level sections of
     * an update payload.
     */
    const val KEY_UPDATE_ERROR = "error_code"
    const val KEY_UPDATE_ERROR_MESSAGE = "error_message"
    const val KEY_UPDATE_TIMESTAMP = "timestamp"
    const val KEY_UPDATE_IS_FULL = "is_full"
    const val KEY_UPDATE_RADIOS = "radios"
    const val KEY_UPDATE_GENRES = "genres"
    const val KEY_UPDATE_COUNTRIES = "countries"
    const val KEY_UPDATE_CITIES = "cities"
    const val KEY_UPDATE_STATES = "states"
    const val KEY_UPDATE_LISTS = "radio_app_list"
    const val KEY_UPDATE_LISTS_DETAILS = "radio_app_list_detail"
    const val KEY_UPDATE_GLOBAL_OPS = "global_ops"

    /**
     * Keys inside one radio entry. The last three name nested arrays, and
     * KEY_UPDATE_RADIO_GENRES_ARRAY and KEY_UPDATE_RADIO_CITIES_ARRAY have the same text as the
     * top-level KEY_UPDATE_GENRES and KEY_UPDATE_CITIES.
     */
    const val KEY_UPDATE_RADIO_ID = "id"
    const val KEY_UPDATE_RADIO_NAME = "name"
    const val KEY_UPDATE_RADIO_NORD = "n_ord"
    const val KEY_UPDATE_RADIO_STATUS = "status"
    const val KEY_UPDATE_RADIO_COUNTRY_ID = "country_id"
    const val KEY_UPDATE_RADIO_CITY_ID = "city_id"
    const val KEY_UPDATE_RADIO_REGIONAL_SLUG = "regional_slug"
    const val KEY_UPDATE_RADIO_IMAGE_URL = "image_url"
    const val KEY_UPDATE_RADIO_ENABLED = "enabled"
    const val KEY_UPDATE_RADIO_IGNORE_METADATA = "ignore_metadata"
    const val KEY_UPDATE_RADIO_HAS_METADATA = "has_metadata"
    /**
     * Also used as the key of APIResponse.Geolocation.codes, so changing it affects that response
     * too.
     */
    const val KEY_UPDATE_RADIO_GEOLOCATION = "geolocation_codes"
    const val KEY_UPDATE_RADIO_HIDDEN = "hidden"
    const val KEY_UPDATE_RADIO_STREAMS_ARRAY = "streams"
    const val KEY_UPDATE_RADIO_GENRES_ARRAY = "genres"
    const val KEY_UPDATE_RADIO_CITIES_ARRAY = "cities"

    /**
     * Keys inside each element of a radio's streams array.
     */
    const val KEY_UPDATE_RADIO_STREAM_ID = "id"
    const val KEY_UPDATE_RADIO_STREAM_QUALITY = "quality"
    const val KEY_UPDATE_RADIO_STREAM_NORD = "n_ord"
    const val KEY_UPDATE_RADIO_STREAM_URL = "stream_url"

    const val KEY_UPDATE_RADIO_CITY_FREQUENCY = "frequency"

    const val KEY_UPDATE_GENRE_ID = "id"
    const val KEY_UPDATE_GENRE_NAME = "name"
    const val KEY_UPDATE_GENRE_ENABLED = "enabled"

    const val KEY_UPDATE_COUNTRY_ID = "id"
    const val KEY_UPDATE_COUNTRY_NAME = "name"
    const val KEY_UPDATE_COUNTRY_ENABLED = "enabled"
    const val KEY_UPDATE_COUNTRY_SHOW = "show_in_list"
    const val KEY_UPDATE_FLAG_URL = "flag_url"
    const val KEY_UPDATE_COUNTRY_CODE = "country_code"
    const val KEY_UPDATE_COUNTRY_USE_STATES = "use_states"

    const val KEY_UPDATE_CITY_ID = "id"
    const val KEY_UPDATE_CITY_NAME = "name"
    const val KEY_UPDATE_CITY_ENABLED = "enabled"
    const val KEY_UPDATE_CITY_STATE_ID = "state_id"
    const val KEY_UPDATE_CITY_COUNTRY_ID = "country_id"
    const val KEY_UPDATE_CITY_LATITUDE = "latitude"
    const val KEY_UPDATE_CITY_LONGITUDE = "longitude"

    const val KEY_UPDATE_STATE_ID = "id"
    const val KEY_UPDATE_STATE_NAME = "name"
    const val KEY_UPDATE_STATE_ENABLED = "enabled"
    const val KEY_UPDATE_STATE_COUNTRY_ID = "country_id"

    const val KEY_UPDATE_LIST_ID = "id"
    const val KEY_UPDATE_LIST_NAME = "name"
    const val KEY_UPDATE_LIST_RANK = "rank"

    const val KEY_UPDATE_LIST_DETAIL_LIST_ID = "radio_app_list_id"
    const val KEY_UPDATE_LIST_DETAIL_RADIO_ID = "radio_id"
    const val KEY_UPDATE_LIST_DETAIL_RANK = "rank"

    const val KEY_UPDATE_GLOBAL_OP_ID = "id"
    const val KEY_UPDATE_GLOBAL_OP_HIDDEN = "hidden"
    const val KEY_UPDATE_GLOBAL_OP_NORD = "n_ord"
}
