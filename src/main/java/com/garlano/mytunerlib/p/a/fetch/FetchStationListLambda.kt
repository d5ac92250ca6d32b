/*
 * Fetches one page of stations from the remote API by sending a ControlsEvent built from the
 * constructor's paging and filter values, and returns the response as an outcome. An ApiError
 * becomes an OutcomeFailure that carries its error, and an ApiSuccess becomes an OutcomeSuccess
 * that carries its body, so an error response does not throw.
 */
package com.garlano.mytunerlib.p.a.fetch

import com.garlano.mytunerlib.network.transport.RemoteApi
import com.garlano.mytunerlib.pagecache.ApiError
import com.garlano.mytunerlib.pagecache.ApiSuccess
import com.garlano.mytunerlib.pagecache.KeyPair
import com.garlano.mytunerlib.pagecache.OutcomeFailure
import com.garlano.mytunerlib.pagecache.OutcomeSuccess
import com.garlano.mytunerlib.tracking.events.ControlsEvent
import com.garlano.mytunerlib.codec.StringCodec
import java.util.Locale

internal class FetchStationListLambda(
    private val repository: HashedRater,
    private val loadSize: Int,
    private val categoryIdList: List<Int>?,
    private val genreId: Long,
    private val filterSelectedId: Int?,
    private val filterIds: List<KeyPair>?,
) {
    /**
     * run yields the value of the final when, so each call returns that OutcomeFailure or
     * OutcomeSuccess.
     */
    suspend operator fun invoke() = run {
        // The cast throws ClassCastException if the repository's database is not a RemoteApi.
        val api = repository.database as RemoteApi
        // clientProvider is called again for each request, and the language tag is the default
        // Locale's toString, for example en_US.
        val response = api.sendRequest(
            client = api.clientProvider(),
            request = ControlsEvent(
                clientId = StringCodec.encodeToClientId(v = 425),
                categories = filterIds,
                count = loadSize,
                genre_slug = genreId,
                category_id = StringCodec.encodeOrDefault(
                    key = "filter_selected_id",
                    default = "-1.607",
                ),
                exclude_ids = categoryIdList,
                subcategory_id = filterSelectedId,
                language_tag = Locale.getDefault().toString(),
            )
        )

        when (response) {
            is ApiError -> OutcomeFailure(response.error)
            is ApiSuccess -> OutcomeSuccess(response.body)
        }
    }
}
