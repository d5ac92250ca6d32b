package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.config.TrackSession
import com.garlano.mytunerlib.sync.StorageManager
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class ExpiringCache(
    private val key: Long,
    val ttl: Long,
    private val allowStale: Boolean,
    private val persistOnFetch: Boolean,
    private val source: StorageContract,
    private val loader: suspend () -> Unit
) {

    @Volatile
    private var refreshing: Boolean = false

    @Volatile
    lateinit var entry: TrackSession

    @JvmField
    val store = (source as StorageManager).store.cacheStore()

    private val lock = Mutex()

    suspend fun refreshIfStale() {
        lock.withLock {
            val cached = if (refreshing) entry else store.cache.get(key) ?: return
            val stale = cached.active || System.currentTimeMillis() - cached.duration >= ttl
            if (!stale) return
            refreshing = true
            entry.active = false
            entry.duration = System.currentTimeMillis()
            // Persist either after or before running the loader, depending on the mode
            if (persistOnFetch) {
                loader()
                store.cache.put(entry)
            } else {
                store.cache.put(entry)
                loader()
            }
        }
    }

    override fun toString(): String = super.toString()
}
