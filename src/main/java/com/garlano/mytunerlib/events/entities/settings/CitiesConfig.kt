package com.garlano.mytunerlib.events.entities.settings

/** The `cities` section of the server's config (UserDataSyncer.fetchUserProfile), with the app's [packageName]. */
class CitiesConfig(
    val favoritesTimestamp: Boolean?, val birth: Long?, val failed: Long?, val filter: Long?, val birthCity: Int?,
    val next: Long?, val operations: Long?, val prev: Long?, val startup: Int?, val sawRadiosPage: String?,
    val packageName: String
) {
    /**
     * How many groups of countries rows one upload takes (UserDataSyncer.syncCountries). No field of the section
     * names it: -1, which SQLite's LIMIT reads as no limit.
     */
    val queryLimit: Int get() = -1
}
