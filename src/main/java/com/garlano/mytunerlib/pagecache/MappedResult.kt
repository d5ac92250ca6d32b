package com.garlano.mytunerlib.pagecache

/** The outcome of an SDK step: the value it gave ([IdValue]) or the error it failed with ([SuccessResult]). */
sealed class MappedResult<out T>

/** The outcome of an SDK step that gave a value. */
class IdValue<out T>(@JvmField val value: T) : MappedResult<T>()

/** The outcome of an SDK step that failed: it holds the error (its value). */
class SuccessResult(@JvmField val error: Throwable) : MappedResult<Nothing>() {
    val value: Throwable get() = error
}
