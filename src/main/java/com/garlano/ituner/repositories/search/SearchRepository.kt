/*
 * Search operations: a list search, a search returning a SearchResult, and sending feedback on a
 * result position.
 */
package com.garlano.ituner.repositories.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

interface SearchRepository {
    fun searchSingle(query: String, previousUuid: String): List<UserSelectable>

    /**
     * Nullable; SearchRepositoryImpl returns an empty SearchResult for blank queries.
     */
    fun search(query: String, previousUuid: String): SearchResult?

    fun searchFeedback(query: String, position: Int, type: SearchFeedbackType, objectId: Long)
}
