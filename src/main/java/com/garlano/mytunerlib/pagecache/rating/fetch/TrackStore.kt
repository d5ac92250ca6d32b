package com.garlano.mytunerlib.pagecache.rating.fetch

import com.garlano.mytunerlib.p.a.fetch.HashedRater
import com.garlano.mytunerlib.pagecache.IdValue
import com.garlano.mytunerlib.pagecache.MappedResult
import com.garlano.mytunerlib.pagecache.SuccessResult

/** The page cache's store of entries: HashedRater, under the name that PageCacheRepository gives it. */
typealias TrackStore = HashedRater

fun <T> Result<T>.toMappedResult(): MappedResult<T> = fold({ IdValue(it) }, { SuccessResult(it) })

fun <T> MappedResult<T>.valueOrNull(): T? = (this as? IdValue<T>)?.value

fun <T> MappedResult<T>.valueOrThrow(): T = when (this) {
    is IdValue -> value
    is SuccessResult -> throw error
}
