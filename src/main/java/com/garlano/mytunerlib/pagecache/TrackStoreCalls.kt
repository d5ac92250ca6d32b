package com.garlano.mytunerlib.pagecache

import com.garlano.mytunerlib.p.a.fetch.FetchStationListLambda
import com.garlano.mytunerlib.p.a.fetch.ResolveStationLambda
import com.garlano.mytunerlib.pagecache.rating.fetch.TrackStore
import com.garlano.mytunerlib.rating.ServerConfig
import com.garlano.mytunerlib.rating.TrackEntry

/** The failed outcome of an SDK step, under the name that PageCacheRepository gives it. */
typealias ErrorResult = SuccessResult

// HashedRater's members under the names that PageCacheRepository calls them by.
@Suppress("UNCHECKED_CAST")
fun TrackStore.saveRating(entry: TrackEntry): MappedResult<TrackEntry> = saveEntry(entry) as MappedResult<TrackEntry>

@Suppress("UNCHECKED_CAST")
fun TrackStore.loadAll(): MappedResult<List<TrackEntry>> = loadEntries() as MappedResult<List<TrackEntry>>

fun TrackStore.hashWithSalt(value: String): String = hash(value)

/** Sends the entries of one type and time to the server, with the ids of [keyInfo] (FetchStationListLambda). */
suspend fun TrackStore.sendEntries(type: Int, ids: List<Int>, timestamp: Long, extra: Int?, keyInfo: List<KeyPair>): MappedResult<String?> =
    when (val outcome = FetchStationListLambda(this, type, ids, timestamp, extra, keyInfo)()) {
        is OutcomeSuccess -> IdValue(outcome.value)
        is OutcomeFailure -> SuccessResult(outcome.error)
    }

/** Fetches the server's config (ResolveStationLambda). */
suspend fun TrackStore.fetchServerConfig(): MappedResult<ServerConfig> = when (val outcome = ResolveStationLambda(this)()) {
    is OutcomeSuccess -> IdValue(outcome.value)
    is OutcomeFailure -> SuccessResult(outcome.error)
}
