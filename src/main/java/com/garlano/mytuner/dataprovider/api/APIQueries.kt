/*
 * Holds the SQL that API.updateRadios and applyUpdate run against the local catalogue. Positional
 * parameters are bound from argument arrays, whose order must match each column list. INSERT OR
 * REPLACE replaces a row whose key already exists, so an entry that is sent again overwrites the
 * stored one. The delete-all statements cover genres, countries, states, cities, lists and list
 * details only; the radio, stream and link tables are not emptied by them.
 */
package com.garlano.mytuner.dataprovider.api

/**
 * Queries
 */
internal object APIQueries {

    // Genre
    const val QUERY_DELETE_ALL_GENRES = "DELETE FROM genre"
    const val QUERY_INSERT_REPLACE_GENRE = "INSERT OR REPLACE INTO genre (id, name) VALUES (?,?)"

    // Country
    const val QUERY_DELETE_ALL_COUNTRIES = "DELETE FROM country"
    const val QUERY_INSERT_REPLACE_COUNTRY = "INSERT OR REPLACE INTO country (id, name, flag_url, code, use_states, show_in_list) VALUES (?,?,?,?,?,?)"

    // State
    const val QUERY_DELETE_ALL_STATES = "DELETE FROM state"
    const val QUERY_INSERT_REPLACE_STATE = "INSERT OR REPLACE INTO state (id, name, country) VALUES (?,?,?)"

    // City
    const val QUERY_DELETE_ALL_CITIES = "DELETE FROM city"
    const val QUERY_INSERT_REPLACE_CITY = "INSERT OR REPLACE INTO city (id, name, state, country, latitude, longitude) VALUES (?,?,?,?,?,?)"

    // RadioList
    const val QUERY_DELETE_ALL_LISTS = "DELETE FROM radio_list"
    const val QUERY_INSERT_REPLACE_RADIO_LIST = "INSERT OR REPLACE INTO radio_list (id, name, rank) VALUES (?,?,?)"

    // RadioListDetails
    const val QUERY_DELETE_ALL_LIST_DETAILS = "DELETE FROM radio_list_detail"
    const val QUERY_INSERT_REPLACE_RADIO_LIST_DETAIL = "INSERT OR REPLACE INTO radio_list_detail (radio_list, radio, rank) VALUES (?,?,?)"

    // Radio
    const val QUERY_INSERT_REPLACE_RADIOS = "INSERT OR REPLACE INTO radio (id, name, ord, country, image_url, has_metadata, hidden, ignore_metadata, geolocation_codes, regional_slug, status) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    const val QUERY_INSERT_REPLACE_RADIOS_GENRES = "INSERT OR REPLACE INTO radios_genres(radio, genre) VALUES(?, ?)"
    const val QUERY_INSERT_REPLACE_RADIOS_CITIES = "INSERT OR REPLACE INTO radios_cities(radio, city, frequency) VALUES(?, ?, ?)"

    // Stream
    const val QUERY_INSERT_REPLACE_STREAM = "INSERT OR REPLACE INTO stream(id, radio, quality, url, rank) VALUES(?, ?, ?, ?, ?)"

    // Global Operations
    const val QUERY_INSERT_REPLACE_GLOBAL_OP = "UPDATE radio SET hidden=(?),ord=(?) WHERE id=(?)"
}
