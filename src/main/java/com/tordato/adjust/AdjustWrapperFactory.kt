/*
 * Supplies the AdjustWrapper instance; provide always returns the shared no-op object.
 */
package com.tordato.adjust

object AdjustWrapperFactory {

    fun provide(): AdjustWrapper = AdjustWrapperNoop
}
