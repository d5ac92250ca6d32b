package com.garlano.mytunerlib.protocol.content

/** What the server's answer tells the user (UserDataSyncer.parseFavoritesEdit): its [message] and whether it is a failure. */
class SyncFeedback(val message: String?, val status: Boolean?)
