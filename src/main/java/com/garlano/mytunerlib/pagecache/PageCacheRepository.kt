/*
 * Keeps a locally stored server config and a set of locally stored track entries up to date. A
 * config fetch goes through fetchWithRetry, is saved by hasValidEntry, and is reused by
 * refreshIfExpired while it is still fresh. getOrCreateEntry matches stored entries against that
 * config. removeStaleEntries sends entries that are not yet tagged with an id key, then tags them
 * with a salted hash of that key. saveItems chains these steps: it saves entries, sends them, and
 * then reads the current entry back.
 */
package com.garlano.mytunerlib.pagecache

import com.garlano.mytunerlib.sync.StorageManager
import com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings
import com.garlano.mytunerlib.dns.gateway.api.ids.AdvertisingIdInfo
import com.garlano.mytunerlib.dns.gateway.api.ids.DeviceIdInfo
import com.garlano.mytunerlib.dns.gateway.api.ids.IdInfo
import com.garlano.mytunerlib.flow.FlowMapLookup
import com.garlano.mytunerlib.pagecache.rating.PageRepository
import com.garlano.mytunerlib.rating.ServerConfig
import com.garlano.mytunerlib.rating.TrackEntry
import com.garlano.mytunerlib.pagecache.rating.fetch.TrackStore
import com.garlano.mytunerlib.pagecache.rating.fetch.toMappedResult
import com.garlano.mytunerlib.pagecache.rating.fetch.valueOrNull
import com.garlano.mytunerlib.pagecache.rating.fetch.valueOrThrow
import com.garlano.mytunerlib.recovery.recoverFailure
import kotlinx.coroutines.delay

class PageCacheRepository(
    private val config: PlaybackSettings,
    store: TrackStore
) : PageRepository {
    /**
     * Held as TrackLookup; every member below casts it back to TrackStore to reach loadAll,
     * saveRating, hashWithSalt and daoProvider.
     */
    private val store: TrackLookup = store

    suspend fun refreshIfExpired(allowRenew: Boolean): MappedResult<ServerConfig> {
        val result = runCatching {
            ((store as TrackStore).daoProvider as StorageManager).store.configDao().findLatest(System.currentTimeMillis())
        }.toMappedResult()
        val entry = when (result) {
            is ErrorResult -> return ErrorResult(result.error)
            is IdValue -> result.value
        }
        // A stored config is reused while its age is within timeoutMs; for example, fetchedAt 1000
        // ms ago with timeoutMs 5000 returns it without fetching, and a null entry or an older one
        // falls through to a fetch.
        if (entry != null && (System.currentTimeMillis() - entry.fetchedAt) <= config.timeoutMs)
            return IdValue(entry)
        // allowRenew is passed down to fetchWithRetry, where it decides whether failed fetches are
        // retried.
        return hasValidEntry(allowRenew)
    }

    fun upsertEntry(id: Int, type: Int, existing: List<TrackEntry>, timestamp: Long, extra: Int?): MappedResult<TrackEntry> {
        // Only the first entry with this id is checked; an entry with the same id and type is
        // returned unchanged, while a type change or a missing id saves a fresh entry with both
        // hash fields cleared.
        val current = existing.firstOrNull { it.id == id }
        if (current != null && current.type == type) return IdValue(current)
        val entry = TrackEntry(id = id, type = type, timestamp = timestamp, lastUpdated = System.currentTimeMillis(), extra = extra, hashId = null, altHashId = null)
        return (store as TrackStore).saveRating(entry)
    }

    // Fetches the config and stores it locally when the fetch succeeded.
    suspend fun hasValidEntry(allowAdvertising: Boolean): MappedResult<ServerConfig> {
        val result = fetchWithRetry(allowAdvertising)
        if (result is IdValue) {
            val fetched = result.value
            val saved = runCatching {
                ((store as TrackStore).daoProvider as StorageManager).store.configDao().upsert(fetched)
            }.toMappedResult()
            // The returned value is the fetch result whether or not the save succeeded.
            when (saved) {
                is ErrorResult -> Unit
                is IdValue -> Unit
            }
        }
        return result
    }

    suspend fun getOrCreateEntry(allowRenew: Boolean): MappedResult<TrackEntry> {
        // Always allows retries for the config, whatever allowRenew says; allowRenew only controls
        // the key filter below.
        val configResult = refreshIfExpired(true)
        val config = when (configResult) {
            is ErrorResult -> return ErrorResult(configResult.error)
            is IdValue -> configResult.value
        }

        val ratingsResult = (store as TrackStore).loadAll()
        var ratings = when (ratingsResult) {
            is ErrorResult -> return ErrorResult(ratingsResult.error)
            is IdValue -> ratingsResult.value
        }

        if (allowRenew) {
            val keyResult = (((store as TrackStore).daoProvider as StorageManager).lazyHelper.value as FlowMapLookup).fetch()
            val key = when (keyResult) {
                is ErrorResult -> return ErrorResult(keyResult.error)
                is IdValue -> keyResult.value
            }
            // Keeps only entries whose hashId or altHashId equals the salted hash of the fetched
            // key.
            ratings = ratings.filter { matchesKey(it, key) }
        }

        // Falls back to an unsaved type-0 entry for the config id when no entry matches the config
        // id or any of its altIds.
        val entry = ratings.firstOrNull { it.id == config.id || config.altIds.contains(it.id) }
            ?: TrackEntry(id = config.id, type = 0, timestamp = 0L, lastUpdated = System.currentTimeMillis(), extra = null, hashId = null, altHashId = null)
        return IdValue(entry)
    }

    suspend fun hasCurrentEntryOfTypeTwo(): Boolean {
        val entry = getOrCreateEntry(true).valueOrNull()
        // False when the lookup failed as well as when the type differs.
        return entry != null && entry.type == 2
    }

    suspend fun loadAllEntries(): List<MappedResult<TrackEntry>> {
        val keyResult = (((store as TrackStore).daoProvider as StorageManager).lazyHelper.value as FlowMapLookup).fetch()
        val key = when (keyResult) {
            is ErrorResult -> return listOf(ErrorResult(keyResult.error))
            is IdValue -> keyResult.value
        }
        return removeStaleEntries(key)
    }

    // Sends the entries not yet tagged with the given key, grouped by type and timestamp,
    // and tags each sent entry with the hashed key.
    suspend fun removeStaleEntries(key: IdInfo): List<MappedResult<TrackEntry>> {
        val outcome = runCatching {
            val ratingsResult = (store as TrackStore).loadAll()
            val allRatings = when (ratingsResult) {
                is ErrorResult -> return listOf(ErrorResult(ratingsResult.error))
                is IdValue -> ratingsResult.value
            }
            // Entries already carrying the hash of this key are skipped, so repeated calls send
            // each entry once per key.
            val savedRatings = allRatings.filter { !matchesKey(it, key) }
            val ratingsByType = savedRatings.groupBy { it.type }

            ratingsByType.flatMap { (type, list) ->
                list.groupBy { it.timestamp }.flatMap { (timestamp, batch) ->
                    val ids = batch.map { it.id }
                    // Entries in one batch share type and timestamp, but only the first entry's
                    // extra is sent for the whole batch.
                    val extra = batch.firstOrNull()?.extra
                    val keyInfo = listOf(KeyPair(key.kind(), key.value()))
                    val result = (store as TrackStore).sendEntries(type, ids, timestamp, extra, keyInfo)

                    when (result) {
                        is ErrorResult -> batch.map { ErrorResult(result.error) }
                        is IdValue -> batch.map { item ->
                            val hashed = (store as TrackStore).hashWithSalt(key.value())
                            // A device id goes into altHashId and an advertising id into hashId,
                            // so an entry can carry one hash of each kind.
                            val newItem = when (key) {
                                is DeviceIdInfo -> item.copy(altHashId = hashed)
                                is AdvertisingIdInfo -> item.copy(hashId = hashed)
                            }
                            (store as TrackStore).saveRating(newItem)
                        }
                    }
                }
            }
        }
        // An exception thrown anywhere in the loop replaces all per-entry results with a single
        // ErrorResult.
        return outcome.getOrElse { listOf(ErrorResult(it)) }
    }

    suspend fun saveItems(ids: List<Int>, type: Int, timestamp: Long): MappedResult<TrackEntry> {
        val ratingsResult = (store as TrackStore).loadAll()
        val ratings = when (ratingsResult) {
            is ErrorResult -> return ErrorResult(ratingsResult.error)
            is IdValue -> ratingsResult.value
        }

        val config = runCatching {
            ((store as TrackStore).daoProvider as StorageManager).store.configDao().findLatest(System.currentTimeMillis())
        }.toMappedResult().valueOrNull()
        val extra = config?.id

        // Stops at the first failed save; entries saved before it stay saved.
        ids.forEach { val saved = upsertEntry(it, type, ratings, timestamp, extra); if (saved is ErrorResult) return ErrorResult(saved.error) }
        // Sends the newly saved entries; its per-entry results do not affect what this method
        // returns.
        loadAllEntries()
        // Passes false, so the returned entry is not limited to the current key.
        return getOrCreateEntry(false)
    }

    fun matchesKey(entry: TrackEntry, key: IdInfo): Boolean {
        val hashed = (store as TrackStore).hashWithSalt(key.value())
        return entry.hashId == hashed || entry.altHashId == hashed
    }

    // With allowRenew the fetch is retried with a growing delay, capped by the configured maximum,
    // until the attempt limit is reached; then it fails with the last error seen.
    suspend fun fetchWithRetry(allowRenew: Boolean): MappedResult<ServerConfig> {
        return runCatching {
            if (!allowRenew) {
                // Without retries a single failed fetch surfaces as an ErrorResult through
                // toMappedResult.
                return@runCatching (store as TrackStore).fetchServerConfig().valueOrThrow()
            }

            var attempt = 0
            // Delays grow as 397, then 1446 (397 × 3.644, truncated), and so on, each capped at
            // windowMs.
            var delayValue = 397L
            val backoffFactor = 3.644
            // This placeholder is what gets thrown when maxRetries is zero or less and no attempt
            // runs.
            var lastError: Throwable = IllegalStateException()

            while (attempt < config.maxRetries) {
                val result = recoverFailure(runCatching {
                    (store as TrackStore).fetchServerConfig().valueOrThrow()
                })
                result.exceptionOrNull()?.let { lastError = it }
                result.getOrNull()?.let { return@runCatching it }

                // The wait also happens after the final failed attempt, before lastError is
                // thrown.
                delay(delayValue)
                delayValue = (delayValue * backoffFactor).toLong().coerceAtMost(config.windowMs)
                attempt++
            }

            throw lastError
        }.toMappedResult()
    }
}
