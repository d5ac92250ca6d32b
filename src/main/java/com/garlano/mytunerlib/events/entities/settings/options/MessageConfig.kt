package com.garlano.mytunerlib.events.entities.settings.options

/** The `message` section of the server's config (UserDataSyncer.fetchUserProfile). */
class MessageConfig(val favoritesTimestamp: Boolean?, val disconnected: Long?, val reminder: Long?)
