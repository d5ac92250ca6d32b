package com.garlano.mytunerlib.manager.sync.local.contracts

/** What UserDataSyncer syncs over: its database and preferences (sync.DefaultSyncEnvironment). */
interface SyncEnvironment
