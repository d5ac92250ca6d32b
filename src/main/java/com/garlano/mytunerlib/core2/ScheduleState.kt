package com.garlano.mytunerlib.core2

import com.garlano.mytunerlib.advertising.AdvertisingIdHelper
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore

/** What the SDK's scheduled work reads once per StorageManager: its preferences, the debug flag, the switches of the playback settings and the advertising id. */
internal class ScheduleState(
    val preferences: PreferenceStore,
    val debugEnabled: Boolean,
    val active: Boolean,
    val visible: Boolean,
    val advertisingIds: AdvertisingIdHelper,
)
