package com.garlano.mytunerlib.model

/** The "attributes" section of the user profile that the server sends (UserDataSyncer.fetchUserProfile). */
class AttributesConfig(
    val player: Long?, val terms: Boolean?, val action: Long?, val counter: Long?, val duration: Long?,
    val favorite: Float?, val genre: Int?, val medium: Long?, val network: Long?, val notify: Int?,
    val playable: Long?, val search: Long?, val subscription: Float?, val addedTracks: Long?, val autoReverse: Float?,
    val homeEntertainment: Long?, val playByPlay: Int?, val tango: Boolean?, val audioCodec: Long?,
    val nationalSources: Long?, val tempo: Int?, val trueCrime: Long?, val favoritesTimestamp: Boolean?
)
