package com.garlano.mytunerlib.permissions

/** One sync run asked of SyncCoordinator.syncAll. */
class SyncRequest
