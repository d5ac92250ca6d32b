/*
 * Search outcome: an optional search UUID, stations as Long values and podcast objects.
 */
package com.garlano.ituner.repositories.search

import com.garlano.mytuner.dataprovider.api.APIResponse

class SearchResult(
    val searchUuid: String?,
    val stations: List<Long>,
    val podcasts: List<APIResponse.APIPodcast>
) {
    /**
     * Empty result with no UUID, used for blank queries.
     */
    constructor() : this(null, emptyList(), emptyList())
}
