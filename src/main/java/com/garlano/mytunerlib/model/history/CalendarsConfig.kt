package com.garlano.mytunerlib.model.history

/** The "calendars" section of the user profile that the server sends (UserDataSyncer.fetchUserProfile). */
class CalendarsConfig(val favoritesTimestamp: Boolean?, val error: Int?, val preference: String?, val player: Long?)
