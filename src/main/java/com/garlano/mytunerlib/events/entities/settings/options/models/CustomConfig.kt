package com.garlano.mytunerlib.events.entities.settings.options.models

/** The `custom` section of the server's config (UserDataSyncer.fetchUserProfile). */
class CustomConfig(
    val favoritesTimestamp: Boolean?, val description: Boolean?, val episodesCount: Long?, val episodesFlag: Boolean?,
    val extra: Long?, val toggled: Long?, val indicator: Long?, val locale: Int?, val music: Long?, val operation: Int?,
    val origin: Float?, val screen: Long?, val user: String?, val orchestral: Long?
)
