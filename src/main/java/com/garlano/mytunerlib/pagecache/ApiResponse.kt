package com.garlano.mytunerlib.pagecache

/** The answer to one of the SDK's requests to its server (RemoteApi.sendRequest). */
sealed class ApiResponse

/** The server answered; [body] is its answer. */
class ApiSuccess(@JvmField val body: String?) : ApiResponse()

/** The request failed: no server, or an error answer. */
class ApiError(@JvmField val error: Throwable) : ApiResponse()

/** What a fetch of the page cache gave: a value or the error it failed with. */
sealed class Outcome<out T>

class OutcomeSuccess<out T>(@JvmField val value: T) : Outcome<T>()

class OutcomeFailure(@JvmField val error: Throwable) : Outcome<Nothing>()

fun <T> Result<T>.toOutcome(): Outcome<T> = fold({ OutcomeSuccess(it) }, { OutcomeFailure(it) })

fun <T> Outcome<T>.valueOrNull(): T? = (this as? OutcomeSuccess<T>)?.value
