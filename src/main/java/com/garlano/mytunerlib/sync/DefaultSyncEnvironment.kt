package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.data.PlayerStateSource
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.manager.storage.local.LocalDatabase
import com.garlano.mytunerlib.manager.sync.local.contracts.SyncEnvironment

/** What UserDataSyncer works over: the SDK's database, its preferences, the player's state and the install id. */
class DefaultSyncEnvironment(
    val database: LocalDatabase,
    val preferences: PreferenceStore,
    val playerStateSource: Lazy<PlayerStateSource>
) : SyncEnvironment {
    /** Read once from the preferences (or made) by UserDataSyncer.syncCountries, under [installIdLock]. */
    @Volatile var installId: String? = null
    val installIdLock = Any()
}
