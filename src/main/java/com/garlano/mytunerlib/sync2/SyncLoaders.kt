package com.garlano.mytunerlib.sync2

import kotlin.coroutines.Continuation

// The refresh work of SyncManager's cache channels, in the explicit-continuation form of ChannelFactory's loaders:
// each stale channel refreshes the manager's data source; the retry channel asks its fallback provider offline.

@Suppress("UNCHECKED_CAST")
private fun refreshLoader(sync: SyncManager): (Any?) -> Any? = { sync.logger.refresh(it as Continuation<Any?>) }

internal fun awardsLoader(sync: SyncManager) = refreshLoader(sync)
internal fun awardsRefreshLoader(sync: SyncManager) = refreshLoader(sync)
internal fun syncLoader(sync: SyncManager) = refreshLoader(sync)
internal fun playbackLoader(sync: SyncManager) = refreshLoader(sync)
internal fun swingLoader(sync: SyncManager) = refreshLoader(sync)
internal fun historyLoader(sync: SyncManager) = refreshLoader(sync)
internal fun minTtlLoader(sync: SyncManager) = refreshLoader(sync)
internal fun maxTtlLoader(sync: SyncManager) = refreshLoader(sync)

@Suppress("UNCHECKED_CAST")
internal fun retryLoader(sync: SyncManager): (Any?) -> Any? = { sync.service.fallbackValue(false, it as Continuation<Any?>) }
