/*
 * Builds a ScheduleState from the owner's provider, debug flag, two enabled flags and an
 * AdvertisingIdHelper. For each flag, the owner's non-null override wins; otherwise ConfigFlags
 * derives it from the cached playback settings.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.core2.ScheduleState
import com.garlano.mytunerlib.common.SettingsEntity
import com.garlano.mytunerlib.advertising.AdvertisingIdHelper

internal class ScheduleStateFactory(private val owner: StorageManager) : () -> Any? {
    override fun invoke(): Any? {
        // A missing entry yields null settings, so ConfigFlags receives null; a non-SettingsEntity
        // entry makes the cast throw.
        val settings = owner.store.snapshot().cache[1156L] as SettingsEntity?
        val playbackSettings = settings?.playbackSettings
        return ScheduleState(
            owner.provider.get(),
            owner.debugEnabled,
            owner.enabledOverride ?: ConfigFlags.isActive(playbackSettings),
            owner.enabledFallback ?: ConfigFlags.isVisible(playbackSettings),
            AdvertisingIdHelper(owner.context),
        )
    }
}
