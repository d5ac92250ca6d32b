package com.garlano.mytunerlib.protocol

/**
 * The answer to one of the SDK's requests to its server (query.ApiClient): when it was sent ([requestTime]), when the
 * answer came ([responseTime]) and the endpoint's path ([endpoint]).
 */
sealed class ApiResponse(val sentAt: Long, val receivedAt: Long, val path: String) {
    fun requestTime(): Long = sentAt

    fun responseTime(): Long = receivedAt

    fun endpoint(): String = path
}

/** The server answered with [body]; [sentTypes] are the event types that the request carried (UserDataSyncer.sendEvents). */
class SuccessfulResponse(
    val body: String?, sentAt: Long, receivedAt: Long, path: String, val contentLength: Long?,
    val sentTypes: Set<String>
) : ApiResponse(sentAt, receivedAt, path)

/** The request failed with [error]; [statusCode] is the server's HTTP status, null when no answer came. */
class FailedResponse(sentAt: Long, val error: Throwable, receivedAt: Long, path: String, val statusCode: Int?) :
    ApiResponse(sentAt, receivedAt, path)
