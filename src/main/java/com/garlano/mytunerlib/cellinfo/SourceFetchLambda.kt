/*
 * Asks the source repository's fetcher to fetch the given mode and returns its result.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.model2.CodedMode

class SourceFetchLambda(private val source: SourceRepository, private val item: CodedMode) {
    suspend operator fun invoke() = source.fetcher.fetch(item)
}
