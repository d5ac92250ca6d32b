package com.garlano.mytunerlib.permissions

/** The dispatchers' holder that PlayerController hands to its SyncManager; no member of it is called. */
class CoroutineDispatchers
