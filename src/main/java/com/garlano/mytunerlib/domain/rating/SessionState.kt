package com.garlano.mytunerlib.domain.rating

/** The sync state that PlayerEngine creates on first use (SyncStateFactory); no file reads a member of it. */
class SessionState
