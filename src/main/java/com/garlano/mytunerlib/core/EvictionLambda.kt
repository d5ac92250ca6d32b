package com.garlano.mytunerlib.core

import android.annotation.SuppressLint
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.core.sync.EvictionScheduler
import com.garlano.mytunerlib.sync2.SyncManager
import com.garlano.mytunerlib.location.tracking.EvictionTask

internal class EvictionLambda(private val owner: PlayerController) : suspend () -> Unit {
    @SuppressLint("ApplySharedPref")
    override suspend operator fun invoke() {
        val entries = (owner.lazyState.value as SyncManager).initJob.await().items
        val reporter = owner.reporter
        val entry = entries.minByOrNull { it.ttl }!!
        if (EvictionScheduler.isAtLeastMarshmallow()) {
            reporter.scheduleNext(entry.ttl)
        } else {
            val rawValue = with(reporter.storage.payload as PreferenceStore) {
                preferences.getLong(idKey, Long.MAX_VALUE)
            }
            val lastFiredAt = if (rawValue == Long.MAX_VALUE) null else rawValue
            if (reporter.isIntervalElapsed(lastFiredAt)) {
                EvictionTask(reporter.context).evict(entry.ttl)
                with(reporter.storage.payload as PreferenceStore) {
                    with(preferences) {
                        edit().putLong(idKey, System.currentTimeMillis()).commit()
                    }
                }
            }
        }
    }
}
