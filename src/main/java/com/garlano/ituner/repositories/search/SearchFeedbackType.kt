/*
 * Result kinds a search feedback report can refer to; SearchRepositoryImpl maps each one to an API
 * type.
 */
package com.garlano.ituner.repositories.search

enum class SearchFeedbackType {
    RADIO,
    PODCAST
}
