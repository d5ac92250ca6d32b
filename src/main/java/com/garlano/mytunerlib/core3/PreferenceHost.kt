package com.garlano.mytunerlib.core3

import android.content.Context
import com.garlano.mytunerlib.DatabaseProvider
import com.garlano.mytunerlib.lazyvalues.DaoProvider
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore

/** The holder of the context from which the SDK's stores are opened (StorageManager, ProgressBarStoreLambda). */
class PreferenceHost(@JvmField val context: Context) {
    /** The SDK's record stores over its database. */
    fun openStore(): DaoProvider = DaoProvider(DatabaseProvider.createDatabase(context, false))

    /** The SDK's encrypted preferences. */
    fun openSettings(): PreferenceStore = PreferenceStore(DatabaseProvider.createDatabase(context, false).preferences.prefs)

    fun get(): PreferenceStore = openSettings()
}
