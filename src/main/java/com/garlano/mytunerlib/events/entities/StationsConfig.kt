package com.garlano.mytunerlib.events.entities

/** The `stations` section of the server's config (UserDataSyncer.fetchUserProfile). */
class StationsConfig(val favoritesTimestamp: Boolean?)
