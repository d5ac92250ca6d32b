package com.garlano.mytunerlib.manager.storage.local.prefs

import android.content.SharedPreferences
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore

/** The SDK's preference store as UserDataSyncer keeps its sync state there, under keys that the store names. */
class SharedPreferenceStore(preferences: SharedPreferences) : PreferenceStore(preferences) {
    val sharedPreferences: SharedPreferences get() = prefs
    val syncCursorKey: Lazy<String> = lazy { countLazy.value as String }
    val installIdKey: Lazy<String> = lazy { orderLazy.value as String }
    val tokenTimeKey: Lazy<String> = lazy { timeLazy.value as String }

    fun tokenKey(): String = flagLazy.value as String
}
