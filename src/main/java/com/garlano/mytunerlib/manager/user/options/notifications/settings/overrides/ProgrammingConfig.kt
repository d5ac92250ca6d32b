package com.garlano.mytunerlib.manager.user.options.notifications.settings.overrides

/** The "programming" section of the user profile that the server sends (UserDataSyncer.fetchUserProfile). */
class ProgrammingConfig(
    val favoritesTimestamp: Boolean?, val global: Long?, val prevSport: Boolean?, val model: Int?, val sports: Long?,
    val summary: Boolean?, val fulfilled: Boolean?
)
