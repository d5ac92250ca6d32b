/*
 * Draws random values from the range until one is not excluded, then completes the given deferred
 * with it, yielding after each miss.
 */
package com.garlano.mytunerlib.sync

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield

internal class RandomUniqueIntPicker(
    private val range: IntRange,
    private val excluded: List<Int>,
    private val result: CompletableDeferred<Int>,
) {
    /**
     * If the whole range is excluded, this loops until the scope is cancelled and never completes
     * the result; an empty range makes random() throw.
     */
    suspend fun pick(coroutineScope: CoroutineScope) {
        while (coroutineScope.isActive) {
            val attemptedIndex = range.random()
            if (attemptedIndex !in excluded) {
                result.complete(attemptedIndex)
                break
            }
            yield()
        }
    }
}
