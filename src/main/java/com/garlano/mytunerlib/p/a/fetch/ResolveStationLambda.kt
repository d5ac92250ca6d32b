/*
 * Requests a configuration from the remote API with an EndTimeEvent, parses a successful body with
 * ConfigParser and the repository settings, and returns the result as an outcome. runCatching
 * catches every exception thrown along the way, including the NotFoundException raised for a null
 * value, and toOutcome converts that result.
 */
package com.garlano.mytunerlib.p.a.fetch

import com.garlano.mytunerlib.advertising.NotFoundException
import com.garlano.mytunerlib.config.report.ConfigParser
import com.garlano.mytunerlib.network.transport.RemoteApi
import com.garlano.mytunerlib.pagecache.ApiError
import com.garlano.mytunerlib.pagecache.ApiSuccess
import com.garlano.mytunerlib.pagecache.OutcomeFailure
import com.garlano.mytunerlib.pagecache.OutcomeSuccess
import com.garlano.mytunerlib.pagecache.toOutcome
import com.garlano.mytunerlib.pagecache.valueOrNull
import com.garlano.mytunerlib.tracking.events.playback.EndTimeEvent
import com.garlano.mytunerlib.codec.StringCodec

internal class ResolveStationLambda(
    private val repository: HashedRater,
) {

    suspend operator fun invoke() = runCatching {
        // The cast throws ClassCastException if the database is another type, and runCatching
        // catches that error too.
        val api = repository.database as RemoteApi
        val response = api.sendRequest(
            client = api.clientProvider(),
            request = EndTimeEvent(StringCodec.encodeToClientId(v = 425)),
        )

        // The response is first mapped to an outcome in the same way as in the station list fetch,
        // so the parse step below only needs to handle the two outcome types.
        val outcome = when (response) {
            is ApiError -> OutcomeFailure(response.error)
            is ApiSuccess -> OutcomeSuccess(response.body)
        }

        // parse the response body, keeping failures as they are
        val parsed = when (outcome) {
            is OutcomeFailure -> OutcomeFailure(outcome.error)
            is OutcomeSuccess -> OutcomeSuccess(
                outcome.value?.let { ConfigParser.parse(it, repository.settings) }
            )
        }

        // A null body skips parsing and so ends here as a NotFoundException, the same as any other
        // case where valueOrNull gives null.
        parsed.valueOrNull() ?: throw NotFoundException()
    }.toOutcome()
}
