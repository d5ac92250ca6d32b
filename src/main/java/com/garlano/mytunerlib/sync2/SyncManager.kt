/*
 * Builds a set of polling channels once, in a job started on the app scope when the manager is
 * created, and refreshes them on demand. Each channel gets an interval and two flags from the
 * settings, the storage scope and a loader. syncLocked awaits that shared job under a mutex and
 * asks every resulting entry to refresh if stale.
 */
package com.garlano.mytunerlib.sync2

import com.garlano.mytunerlib.contract.DataSource
import com.garlano.mytunerlib.contract.EntryList
import com.garlano.mytunerlib.core.ChannelFactory
import com.garlano.mytunerlib.core3.AppScopes
import com.garlano.mytunerlib.coroutines.scope.job.factory.CoroutineJob
import com.garlano.mytunerlib.model.engine.api.Engine
import com.garlano.mytunerlib.common.SettingsEntity
import com.garlano.mytunerlib.permissions.CoroutineDispatchers
import com.garlano.mytunerlib.permissions.util.time.Durations
import com.garlano.mytunerlib.sync.SyncListener
import com.garlano.mytunerlib.storage.sync.api.contracts.FallbackProvider
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract

import java.util.concurrent.Executors
import kotlin.coroutines.Continuation

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

internal class SyncManager(
    val config: SettingsEntity,
    val repository: SyncListener,
    val scope: StorageContract,
    val logger: DataSource,
    val service: FallbackProvider,
    val cache: Engine,
    val storage: CoroutineDispatchers
) {
    /**
     * Created on first use by syncLocked and shared by all later calls, so overlapping syncs see
     * the same lock.
     */
    private val mutexLazy = lazy { Mutex() }
    private val executorLazy = lazy { Executors.newSingleThreadExecutor().asCoroutineDispatcher() }
    /**
     * Starts at construction, so every syncLocked call awaits this one result and channels are
     * built only once.
     */
    internal val initJob = CoroutineJob.async(AppScopes.appScope) { runSync(this@SyncManager) }

    private suspend fun runSync(sync: SyncManager): EntryList {
        val awardsCache = ChannelFactory.createChannel(7881L, sync.config.awards.ttlMs, sync.config.awards.allowStale, false, sync.scope, awardsLoader(sync))
        val awardsRefreshCache = ChannelFactory.createChannel(6589L, sync.config.awards.refreshTtlMs, true, true, sync.scope, awardsRefreshLoader(sync))
        // The interval is half the retry timeout, for example 10000 ms gives 5000 ms.
        val retryCache = ChannelFactory.createChannel(4630L, sync.config.retry.timeoutMs / 2, sync.config.retry.retryOnError, true, sync.scope, retryLoader(sync))
        val syncCache = ChannelFactory.createChannel(6844L, sync.config.syncSettings.ttlMs, true, false, sync.scope, syncLoader(sync))
        val playbackCache = ChannelFactory.createChannel(8060L, sync.config.playback.seekStepMs, sync.config.playback.crossfadeEnabled, true, sync.scope, playbackLoader(sync))
        // Only created when the configured session timeout is a valid duration
        val fallbackCache = sync.config.playback.sessionTimeoutMs.takeIf { Durations.isValid(it) }?.let { dur ->
            ChannelFactory.createChannel(7384L, dur, false, sync.config.playback.crossfadeEnabled, sync.scope) {
                // The loader passes its argument to the fallback provider as the continuation of
                // that call.
                sync.service.fallbackValue(true, it as Continuation<*>)
            }
        }
        val swingCache = ChannelFactory.createChannel(9668L, sync.config.swing.durationMs, true, sync.config.swing.enabled, sync.scope, swingLoader(sync))
        val historyCache = ChannelFactory.createChannel(338L, sync.config.syncSettings.ttlMs, false, false, sync.scope, historyLoader(sync))

        // listOfNotNull drops fallbackCache when the session timeout was invalid, so the list may
        // hold one channel fewer.
        val pollingList = listOfNotNull(
            awardsCache, awardsRefreshCache, playbackCache, swingCache,
            retryCache, fallbackCache, syncCache, historyCache
        ).toMutableList()

        // With intervals of 500, 2000 and 60000 ms this gives 500; it is null only for an empty
        // list, and then no extra channels are added.
        val minTtl = pollingList.asSequence().map { it.ttl }.minOrNull()

        // Two more channels run at the shortest interval of all the others
        val extraPolling = when {
            minTtl != null -> listOf(
                ChannelFactory.createChannel(6753L, minTtl, false, true, sync.scope, minTtlLoader(sync)),
                ChannelFactory.createChannel(4490L, minTtl, false, true, sync.scope, maxTtlLoader(sync)),
            )
            else -> emptyList()
        }

        pollingList.addAll(extraPolling)
        return EntryList(pollingList)
    }

    /**
     * Without force, a call that finds the mutex held returns Unit at once instead of waiting;
     * with force it waits for the lock. Null means initialisation did not finish within
     * INIT_TIMEOUT_MS.
     */
    internal suspend fun syncLocked(force: Boolean): Unit? {
        val mutex = mutexLazy.value
        if (force || !mutex.isLocked) {
            mutex.lock()
            try {
                return withTimeoutOrNull(INIT_TIMEOUT_MS) { initJob.await() }
                    ?.entries?.forEach { it.refreshIfStale() }
            } finally {
                // Runs after a timeout or an exception too, so later syncs are not blocked.
                mutex.unlock()
            }
        }
        return Unit
    }

    companion object {
        private const val INIT_TIMEOUT_MS = 86_804_144L
    }
}
